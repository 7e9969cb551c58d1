/*
 * Builds a "client_info_update" jh_2 message and passes it to com.xiaomi.mipush.sdk.ay as
 * ii.Notification. It skips all work when com.xiaomi.push.l_2.d() is true, and also when
 * com.xiaomi.push.i_2.f returns null for the shared MiPushClient.sContext. The message gets an id
 * from aj.a() and a new map of extras, which holds "imei_md5" and "space_id" only when they are
 * available.
 */
package push.task;

import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.ay;
import com.xiaomi.push.ii;
import com.xiaomi.push.jh_2;
import com.xiaomi.push.service.aj;

import java.util.HashMap;

public final class 
ClientInfoUploadTask implements Runnable {
    @Override
    public void run() {
        // Checked first, so a true result skips every device lookup below.
        if (com.xiaomi.push.l_2.d()) {
            return;
        }
        if (com.xiaomi.push.i_2.f(MiPushClient.sContext) != null) {
            jh_2 uploadInfo = new jh_2();
            uploadInfo.b(com.xiaomi.mipush.sdk.d_2.a_6(MiPushClient.sContext).a_7());
            uploadInfo.c("client_info_update");
            uploadInfo.a(aj.a());
            uploadInfo.a(new HashMap());
            
            // deviceId
            String deviceId = "";
            String imei = com.xiaomi.push.i_2.f(MiPushClient.sContext);
            if (!TextUtils.isEmpty(imei)) {
                deviceId = deviceId + ay.a(imei);
            }
            String meid = com.xiaomi.push.i_2.h(MiPushClient.sContext);
            // The meid is appended only after a non-empty first part, so a device with only a meid
            // sends no imei_md5 entry; parts "X" and "Y" give "X,Y".
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(meid)) {
                deviceId = new StringBuilder().append(deviceId).append(",").append(meid).toString();
            }
            if (!TextUtils.isEmpty(deviceId)) {
                uploadInfo.a_6().put("imei_md5", deviceId);
            }
            // deviceSpace
            int imeiCount = com.xiaomi.push.i_2.a();
            // A negative count leaves space_id out of the map, while zero is still sent as "0".
            if (imeiCount >= 0) {
                uploadInfo.a_6().put("space_id", Integer.toString(imeiCount));
            }

            com.xiaomi.mipush.sdk.ay.a(MiPushClient.sContext).a(uploadInfo, ii.Notification, false, null);
        }
    }
}
