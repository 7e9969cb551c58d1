package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps no view fields. Only the component, the root and the field count reach ViewDataBinding.
 */
public abstract class WebViewBinding extends ViewDataBinding  {

    public WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeView
        , android.widget.ImageView resetView
        , android.widget.FrameLayout container
        , android.webkit.WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
