/*
 * Hands the ax owner a Messenger built on the bound binder, then passes false to the owner and
 * sends each queued message from ax.a_6. On disconnect the owner gets null and false. The connect
 * work runs while holding the owner's monitor.
 */
package evvador.bridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.xiaomi.push.service.ax;

import java.util.List;

public class MessengerConnection implements ServiceConnection {
    public final ax owner;

    public MessengerConnection(ax axVar) {
        this.owner = axVar;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized(this.owner) {
            ax.a(this.owner, new Messenger(service));
            ax.a(this.owner, false);
            // Flush the messages queued while the service was not bound
            for (Message message : (List<Message>) ax.a_6(this.owner)) {
                // A RemoteException on one message goes to b_2.a, and the loop moves on to the
                // next message, so a failed send is not retried.
                try {
                    ax.a(this.owner).send(message);
                } catch(RemoteException e) {
                    com.xiaomi.channel.commonutils.logger.b_2.a(e);
                }
            }

            // The list is cleared after the loop, so messages whose send failed are discarded as
            // well.
            ax.a_6(this.owner).clear();
            return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike the connect path, this runs without holding the owner's monitor.
        ax.a(this.owner, null);
        ax.a(this.owner, false);
    }
}
