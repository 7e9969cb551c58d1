package app.permission;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class PermissionRequester {
    public static PermissionRequester instance;
    public ArrayList<Permission> requestedPermissions;
    public ArrayList<Permission> grantedPermissions;
    public ArrayList<Permission> deniedPermissions;
    public ArrayList<Permission> rationalePermissions;
    public ArrayList<Permission> successPermissions;
    public int requestCode = 100;
    public PermissionResultListener resultListener;
    public PermissionFinishListener finishListener;

    // Checks each requested permission and asks for the ones not granted yet
    public final void requestPermissions(Activity activity, Fragment fragment, android.app.Fragment fragment2) {
        // The result lists are rebuilt on every call, so earlier results never carry over.
        // requestedPermissions must already be set.
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        rationalePermissions = new ArrayList<>();
        successPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissionStrList = new ArrayList<>();
            for (Permission permission : requestedPermissions) {
                boolean isGranted = false;
                // Only the first non-null host is used: activity first, then the framework
                // fragment, then the support fragment.
                if (activity != null) {
                    isGranted = PermissionChecker.hasPermission(activity, permission);
                } else if (fragment2 != null) {
                    isGranted = PermissionChecker.hasPermission(fragment2.getActivity(), permission);
                } else if (fragment != null) {
                    isGranted = PermissionChecker.hasPermission(fragment.getActivity(), permission);
                }
                if (!isGranted) {
                    deniedPermissionStrList.add(permission.toString());
                } else {
                    grantedPermissions.add(permission);
                }
            }
            String[] deniedPermissionStrArr = deniedPermissionStrList.toArray(new String[deniedPermissionStrList.size()]);
            // If nothing needs asking, results are reported at once.
            if (deniedPermissionStrArr.length == 0) {
                finish();
            } else {
                if (activity != null) {
                    ActivityCompat.requestPermissions(activity, deniedPermissionStrArr, requestCode);
                } else if (fragment2 != null) {
                    fragment2.requestPermissions(deniedPermissionStrArr, requestCode);
                } else if (fragment != null) {
                    fragment.requestPermissions(deniedPermissionStrArr, requestCode);
                }
            }
        } else {
            // Below API 23, permissions are granted at install time, so every requested one counts
            // as granted.
            grantedPermissions.addAll(requestedPermissions);
            finish();
        }
    }

    public final void finish() {
        // Cleared before the listeners run, so a listener can start a new request.
        instance = null;
        if (resultListener != null) {
            resultListener.onResult(grantedPermissions, deniedPermissions, rationalePermissions, requestedPermissions);
        }
        if (finishListener != null) {
            // This compares counts only, not contents. An empty successPermissions counts as
            // success. For example, 2 success and 2 granted gives true.
            boolean allPermissionsGranted = successPermissions.size() == 0 || successPermissions.size() == grantedPermissions.size();
            finishListener.onFinished(allPermissionsGranted, !rationalePermissions.isEmpty());
        }
    }
}
