/*
 * Holds a reference to the web activity as a BaseWebClient callback and declares no methods of its
 * own.
 */
package app.weibo.listeners;

import app.weibo.client.BaseWebClient;

import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

public class WebActivityHolder implements BaseWebClient.Callback {
    public final WeiboSdkWebActivity activity;

    public WebActivityHolder(WeiboSdkWebActivity activity) {
        this.activity = activity;
    }
}
