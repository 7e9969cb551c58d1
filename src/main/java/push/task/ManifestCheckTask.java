/*
 * Reads the app's own PackageInfo with flags 4612 and hands it, with the context, to three z_2
 * calls in a fixed order.
 */
package push.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.xiaomi.mipush.sdk.z_2;

public final class 
ManifestCheckTask implements Runnable {
    
    public final Context context;
    
    public ManifestCheckTask(Context context) {
        this.context = context;
    }
    
    @Override
    public void run() {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4612);
            z_2.b(context);
            z_2.a(context, pkgInfo);
            z_2.b(context, pkgInfo);
        } catch (Throwable th) {
            Log.e("ManifestChecker", "", th);
        }
    }
}
