package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.HumuusWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    public static final int NONE = 0;

    public WebViewBinding(Object bindingComponent, View root, int localFieldCount, ImageView actNotification, ImageView shareButton, FrameLayout notificationContainer, HumuusWebView webView) {
        super(bindingComponent, root, localFieldCount);
    }
}
