/*
 * Puts the owning XMPushService into the foreground once a service connects. It also briefly puts
 * the Service from XMJobService.a() into the foreground with the same id and notification, then
 * takes that Service out again and unbinds.
 */
package evvador.bridge;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;

public class ForegroundServiceConnection implements ServiceConnection {
    /**
     * The service that owns this connection. It is put into the foreground, and its unbindService
     * call needs this exact connection instance.
     */
    public final XMPushService service;

    public ForegroundServiceConnection(XMPushService evvaDorService) {
        this.service = evvaDorService;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        com.xiaomi.channel.commonutils.logger.b_2.b("onServiceConnected " + service);
        // This is read when the connection happens, not at construction. When it is null, nothing
        // is put into the foreground and the binding is kept.
        Service innerService = XMJobService.a();
        if(innerService != null) {
            this.service.startForeground(XMPushService.a(), XMPushService.a((Context) this.service));
            innerService.startForeground(XMPushService.a(), XMPushService.a((Context) this.service));
            // Passing true also removes this service's notification, after both services have
            // started under the same id.
            innerService.stopForeground(true);
            // Unbinding happens only on this branch.
            this.service.unbindService(this);
            return;
        }
        com.xiaomi.channel.commonutils.logger.b_2.a_6("XMService connected but innerService is null " + service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
