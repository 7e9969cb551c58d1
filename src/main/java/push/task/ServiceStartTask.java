/*
 * Uses an action code to choose what run does: 0 starts the intent as a service and logs the
 * message of any Exception, while every other code passes the context and intent to
 * PushMessageHandler.b.
 */
package push.task;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.commonutils.logger.b_2;
import com.xiaomi.mipush.sdk.PushMessageHandler;

public final class 
ServiceStartTask implements Runnable {
    
    public final Context context;
    public final Intent intent;
    public final int action;
    
    public ServiceStartTask(Context context, Intent intent, int action) {
        // Every branch stores the same two final fields, so action only matters in run, where 1
        // and any other nonzero code behave alike.
        switch (this.action = action) {
            case 0:
            case 1:
                this.context = context;
                this.intent = intent;
                break;
            default:
                this.context = context;
                this.intent = intent;
                break;
        }
    }
    
    
    @Override
    public void run() {
        switch (action) {
            case 0:
                try {
                    context.startService(intent);
                } catch (Exception e) {
                    b_2.a_6(e.getMessage());
                }
                break;
            default:
                PushMessageHandler.b(context, intent);
                break;
        }
    }
}
