package app.permission;

import java.util.ArrayList;

/**
 * Called from PermissionRequester.finish(). The lists passed in are the requester's own fields,
 * not copies.
 */
@SuppressWarnings("unused")
public interface PermissionResultListener {
    /**
     * Permission request status
     *
     * @param grantedPermissions     Granted permissions
     * @param deniedPermissions      Denied permissions
     * @param rationalePermissions   Rationale permissions
     * @param requestedPermissions   Requested permissions
     */
    void onResult(ArrayList<Permission> grantedPermissions,
                  ArrayList<Permission> deniedPermissions,
                  ArrayList<Permission> rationalePermissions,
                  ArrayList<Permission> requestedPermissions);
}
