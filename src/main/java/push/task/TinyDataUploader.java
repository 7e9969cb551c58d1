/*
 * Implements fw.a_2 by forwarding each context and im pair directly to MiTinyDataClient.upload.
 */
package push.task;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiTinyDataClient;
import com.xiaomi.push.fw;
import com.xiaomi.push.im;

// mipush tiny data upload hook
public 
final class TinyDataUploader implements fw.a_2 {

    @Override
    public void a(Context context, im data) {
        MiTinyDataClient.upload(context, data);
    }
}
