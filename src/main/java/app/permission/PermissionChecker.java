/*
 * Reports whether the app holds a given permission.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    public static boolean hasPermission(Context context, Permission permission) {
        // Below API 23 permissions are granted at install, so the runtime check is skipped and
        // true is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }
}
