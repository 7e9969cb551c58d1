/*
 * Passes the shared MiPushClient.sContext to ek.a when run.
 */
package push.task;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.ek;

public final class 
ContextInitTask implements Runnable {
    @Override
    public void run() {
        ek.a(MiPushClient.sContext);
    }
}
