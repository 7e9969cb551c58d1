/*
 * Registers the app with Xiaomi push using an app id and key read from manifest metadata, then
 * reports the outcome through a stored callback. On unsupported devices initialize returns without
 * reporting anything. reportRegistration turns a success flag plus the stored regId into either
 * onRegistered or error code 4.
 */
package app.push.xiaomi;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.solranor.push.PushCallback;
import com.solranor.push.PushChannel;
import com.solranor.push.PushChannel.PushPlatform;

import device.DeviceCheck;
import app.util.AppUtils;

//小米推送，初始化注册类
public class PushRegistry implements PushChannel {
    public Application application;
    public PushCallback callback;
    public String regId;

    /**
     * The nested holder class creates the single instance the first time it is accessed.
     */
    public static final class PushRegistryHolder {
        public static final PushRegistry instance = new PushRegistry();
    }

    private PushRegistry() {
    }

    @Override
    public void initialize(Application application, final PushCallback callback) {
        // The callback is stored before the device check, so a later reportRegistration can still
        // reach it.
        this.callback = callback;
        if (!DeviceCheck.isSupported(application))
            return;

        this.application = application;
        String appId = AppUtils.getMetaDataString(application, "XIAOMI_APP_ID");
        String appKey = AppUtils.getMetaDataString(this.application, "XIAOMI_APP_KEY");

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            MiPushClient.registerPush(this.application, appId, appKey);
        } else {
            // A missing id or key is reported as a failure at once.
            reportRegistration(false);
        }
    }

    public final void reportRegistration(boolean successful) {
        if (callback == null)
            return;
        if (successful) {
            // Success without a regId is still reported as error 4.
            if (!TextUtils.isEmpty(regId)) {
                callback.onRegistered(PushPlatform.XIAOMI, regId);
            } else {
                callback.onError(4, "xiaomi register error");
            }
        } else {
            callback.onError(4, "xiaomi register error");
        }
    }

}
