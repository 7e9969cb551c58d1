/*
 * Checks whether the "push_message" notification channel can show notifications, and creates that
 * channel when it is missing. isChannelEnabled reports enabled on versions below O. Otherwise it
 * reads the channel from the app's NotificationManager and calls createChannel when the channel is
 * absent or the lookup throws, then looks it up again. It returns false when there is no manager,
 * the channel is still missing, or its importance is IMPORTANCE_NONE. createChannel does nothing
 * below O or when the channel exists, so calling it again leaves an existing channel as it is.
 */
package app.util2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.solranor.humuus.App;
import com.solranor.imgs.R;

/**
 * <p>
 * Notification Channels 工具类
 *
 */

public class NotificationChannels {

    //检查Push的通知栏是否被禁用，Android O 以下默认是打开
    public static boolean isChannelEnabled() {
        // Channels only exist from API 26 (O), so older devices have no per-channel switch to
        // check.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        } else {
            boolean isOpened = true;
            NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a manager the channel state cannot be read, so it is reported as disabled.
            if (notificationManager == null) return false;

            NotificationChannel notificationChannel;

            try {
                notificationChannel = notificationManager.getNotificationChannel("push_message");
                if(notificationChannel == null) {
                    // The first call on a fresh install both registers the channel and checks it.
                    createChannel(App.getInstance());
                    notificationChannel = notificationManager.getNotificationChannel("push_message");
                }
            } catch (Exception e) {
                // This retry lookup sits outside the try, so an exception here reaches the caller.
                createChannel(App.getInstance());
                notificationChannel = notificationManager.getNotificationChannel("push_message");
            }
            if (notificationChannel == null)
                return false;
            else {
                int importance = notificationChannel.getImportance();
                // Only IMPORTANCE_NONE counts as disabled; any other level, low included, counts
                // as open.
                if (importance == NotificationManager.IMPORTANCE_NONE) {
                    isOpened = false;
                }
            }
            return isOpened;
        }
    }

    public static void createChannel(Context context){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) return;

            NotificationChannel channel = notificationManager.getNotificationChannel("push_message");
            // The channel is built only when absent, so the settings below apply to its first
            // creation alone.
            if(channel == null) {
                String channelName = context.getString(R.string.humuus_no_trans_app_name);
                String channelDescription = context.getString(R.string.humuus_no_mn_cn_notification_channel_description);
                channel = new NotificationChannel("push_message", channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(channelDescription);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
