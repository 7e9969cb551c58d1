// Stand-in for the OPPO push SDK's channel task, which no registry serves (named in README.md): it
// creates the SDK's default notification channel.
package pushchannel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class CreateChannelTask(private val config: ChannelConfig, private val context: Context) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT < 26) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        manager.createNotificationChannel(
            NotificationChannel(config.id, config.name, NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
}
