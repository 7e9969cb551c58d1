/*
 * Declares the data binding for the humuus_lottery_frag layout. inflate builds it through
 * ViewDataBinding.inflateInternal with the default binding component, which chooses the concrete
 * binding class for that layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

/**
 * Keeps no view fields. Only the component, the root and the field count reach ViewDataBinding.
 */
public abstract class WebViewBinding3 extends ViewDataBinding  {

    public WebViewBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeView
        , android.widget.ImageView resetView
        , android.widget.FrameLayout container
        , android.webkit.WebView webView
        ) {
        // The close, reset, container and web views are dropped here, so code holding this type
        // must find them through the root.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static WebViewBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with a null root it is
        // returned unattached.
        return ViewDataBinding.<WebViewBinding3>inflateInternal(inflater, R.layout.humuus_lottery_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
