package app.weibo.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

/**
 * Dialog button that calls proceed on the held SslErrorHandler, so the WebView continues loading
 * despite the reported certificate error.
 */
public class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(WeiboSdkWebActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
