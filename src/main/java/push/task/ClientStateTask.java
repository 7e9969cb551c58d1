/*
 * Runs one of two actions, chosen by the constructor used: the Context constructor sets mode 0,
 * which hands the context to MessageHandleService.a, and the by constructor sets mode 1, which
 * calls by.a or by.b depending on bl.a().b_8().
 */
package push.task;

import android.content.Context;

import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.push.bl;
import com.xiaomi.push.by;

public class 
ClientStateTask implements Runnable {
    
    public final int mode;
    public final Object target;
    
    public ClientStateTask(Context context) {
        mode = 0;
        target = context;
    }
    
    public ClientStateTask(by client) {
        mode = 1;
        target = client;
    }

    @Override
    public void run() {
        // Any mode other than 0 falls to the by branch, and target is cast to by there.
        switch (mode) {
            case 0:
                MessageHandleService.a((Context)target);
                break;
            case 1:
            default:
                if (bl.a().b_8()) {
                    by.a((by)target);
                } else {
                    by.b((by)target);
                }
                break;
        }
    }
}
