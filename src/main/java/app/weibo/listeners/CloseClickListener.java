/*
 * Close button handler for the web activity: it calls a() on the activity's field i first, then
 * finishes the activity.
 */
package app.weibo.listeners;

import android.view.View;

import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

public class CloseClickListener implements View.OnClickListener {
    public final WeiboSdkWebActivity activity;

    public CloseClickListener(WeiboSdkWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.i.a();
        activity.finish();
    }
}
