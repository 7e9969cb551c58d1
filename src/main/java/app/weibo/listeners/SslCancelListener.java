package app.weibo.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

/**
 * Dialog button that cancels the held SslErrorHandler, so the WebView stops loading the page that
 * raised the certificate error.
 */
public class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(WeiboSdkWebActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
