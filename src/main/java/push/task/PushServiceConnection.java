/*
 * Connects Android binding events to an ay client. On connect it stores a Messenger for the
 * binder, calls ay.a(client, false), sends each Message in the ay.a_10 list through ay.a_7, and
 * then empties that list. On disconnect it clears the Messenger and calls ay.a(client, false)
 * again.
 */
package push.task;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.xiaomi.channel.commonutils.logger.b_2;
import com.xiaomi.mipush.sdk.ay;

import java.util.List;

/**
 * Binds the client's messenger to the push service and delivers the queued messages once connected.
 */
public class 
PushServiceConnection implements ServiceConnection {
    
    public final ay client;
    
    public PushServiceConnection(ay client) {
        this.client = client;
    }
    
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Holding the client's lock makes storing the Messenger, sending and clearing one step for
        // any other code that locks the client.
        synchronized (client) {
            ay.a(client, new Messenger(service));
            ay.a(client, false);
            for (Message msg : (List<Message>) ay.a_10(client)) {
                try {
                    ay.a_7(client).send(msg);
                } catch (RemoteException e) {
                    b_2.a(e);
                }
            }
            ay.a_10(client).clear();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        ay.a(client, (Messenger)null);
        ay.a(client, false);
    }
}
