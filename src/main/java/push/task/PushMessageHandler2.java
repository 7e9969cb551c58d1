/*
 * Extends Handler, with behavior set by one of three constructors and the owner they store. Mode 0
 * wraps an ay and does all its work in dispatchMessage, which does not call super, so
 * handleMessage and posted Runnables never run for that mode and only what 19 has any effect. Mode
 * 1 wraps a cn and is built without a Looper, so it uses the looper of the constructing thread and
 * acts on what 0, 1 and 3 in handleMessage. Mode 2 wraps an ax and uses default Handler behavior.
 */
package push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.mipush.sdk.ao;
import com.xiaomi.mipush.sdk.ay;
import com.xiaomi.mipush.sdk.bd_2;
import com.xiaomi.mipush.sdk.f_2;
import com.xiaomi.mipush.sdk.j_2;
import com.xiaomi.push.cn;
import com.xiaomi.push.service.ax;

import java.util.HashMap;

public class PushMessageHandler2 extends Handler {

    public final int mode;
    public final Object owner;
    
    public PushMessageHandler2(ay client, Looper loop) {
        super(loop);
        mode = 0;
        owner = client;
    }
    
    public PushMessageHandler2(cn dialogHandler) {
        mode = 1;
        owner = dialogHandler;
    }
    
    public PushMessageHandler2(ax messageHandle, Looper loop) {
        super(loop);
        mode = 2;
        owner = messageHandle;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (mode) {
            default:
                super.dispatchMessage(msg);
                break;
            case 0:
                // retry a setting that is still syncing, up to 10 times
                if (msg.what == 19) {
                    String packageName = (String) msg.obj;
                    int updateTypeTmp = msg.arg1;
                    Class<ao> cls2 = ao.class;
                    // Holding the ao.class lock keeps this check and the resend in step with any
                    // other code that locks ao.class.
                    synchronized (cls2) {
                        // Nothing happens unless a_7 accepts the package; below a count of 10 the
                        // matching "syncing" type is resent and ao.b follows, and at 10 or more
                        // only ao.c is called.
                        if (ao.a(ay.a((ay) owner)).a_7(packageName)) {
                            if (ao.a(ay.a((ay) owner)).a(packageName) < 10) {
                                bd_2 updateType = bd_2.DISABLE_PUSH;
                                // The six types are tried in order: DISABLE_PUSH and ENABLE_PUSH
                                // resend with true and null, and the four UPLOAD_*_TOKEN types
                                // resend with false and the value j_2.a gives for the matching
                                // f_2; for example, arg1 equal to ENABLE_PUSH's ordinal, with that
                                // type "syncing", resends with true and null.
                                if (updateType.ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, true, null);
                                } else if ((updateType = bd_2.ENABLE_PUSH).ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, true, null);
                                } else if ((updateType = bd_2.UPLOAD_HUAWEI_TOKEN).ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, false, j_2.a(ay.a((ay) owner), f_2.ASSEMBLE_PUSH_HUAWEI));
                                } else if ((updateType = bd_2.UPLOAD_FCM_TOKEN).ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, false, j_2.a(ay.a((ay) owner), f_2.ASSEMBLE_PUSH_FCM));
                                } else if ((updateType = bd_2.UPLOAD_COS_TOKEN).ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, false, j_2.a(ay.a((ay) owner), f_2.ASSEMBLE_PUSH_COS));
                                } else if ((updateType = bd_2.UPLOAD_FTOS_TOKEN).ordinal() == updateTypeTmp && "syncing".equals(ao.a(ay.a((ay) owner)).a(updateType))) {
                                    ay.a((ay) owner, packageName, updateType, false, j_2.a(ay.a((ay) owner), f_2.ASSEMBLE_PUSH_FTOS));
                                }
                                // ao.b is called whether or not a type matched, so a type that is
                                // not "syncing" still advances the count.
                                ao.a(ay.a((ay) owner)).b(packageName);
                            } else {
                                ao.a(ay.a((ay) owner)).c(packageName);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (mode) {
            default:
                super.handleMessage(msg);
                break;
            case 0:
                super.handleMessage(msg);
                break;
            case 1:
                // All mode 1 work holds the object returned by cn.a_8, including the early return
                // for unknown codes.
                synchronized (cn.a_8((cn) owner)) {
                    int what = msg.what;
                    // what 0 passes the HashMap in obj to cn.a; what 1 calls cn.a(owner, 0),
                    // cancels cn.a_7's result with interruption, then calls b(); what 3 passes a
                    // non-null String to d on cn.a_6's result, then calls b(); any other what is
                    // ignored.
                    if (what != 0) {
                        if (what != 1) {
                            if (what != 3) {
                                return;
                            }
                            Object obj = msg.obj;
                            if (obj != null) {
                                String text = (String) obj;
                                if (cn.a_6((cn) owner) != null) {
                                    cn.a_6((cn) owner).d(text);
                                }
                            }
                        } else {
                            cn.a((cn) owner, 0);
                            if (cn.a_7((cn) owner) != null) {
                                cn.a_7((cn) owner).cancel(true);
                            }
                        }
                        ((cn) owner).b();
                        break;
                    } else {
                        HashMap map = (HashMap) msg.obj;
                        cn.a((cn) owner, map);
                    }
                }
                break;
            case 2:
                super.handleMessage(msg);
                break;
        }
    }
}
