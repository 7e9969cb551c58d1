/*
 * Retry button handler that sets the activity's j to 0, hides g, makes c visible and calls reload
 * on c, in that order.
 */
package app.weibo.listeners;

import android.view.View;

import com.sina.weibo.sdk.web.WeiboSdkWebActivity;

public class RetryClickListener implements  View.OnClickListener {
    public final WeiboSdkWebActivity activity;

    public RetryClickListener(WeiboSdkWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.j = 0;
        activity.g.setVisibility(View.GONE);
        activity.c.setVisibility(View.VISIBLE);
        activity.c.reload();
    }
}
