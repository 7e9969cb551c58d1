/*
 * Abstract binding for R.layout.humuus_web_view_frag whose constructor takes a notification icon,
 * a share button, a notification container and a HumuusWebView. inflate returns the binding for
 * that layout, built with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.HumuusWebView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class WebViewBinding extends ViewDataBinding {

    public static final int NONE = 0;

    public WebViewBinding(Object bindingComponent, View root, int localFieldCount, ImageView actNotification, ImageView shareButton, FrameLayout notificationContainer, HumuusWebView webView) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, R.layout.humuus_web_view_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
