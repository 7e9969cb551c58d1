package app.permission;

/**
 * Called after any PermissionResultListener, as the last step of finish().
 */
@SuppressWarnings("unused")
public interface PermissionFinishListener {
    /**
     * Permission request finished.
     *
     * @param allSuccess      Whether the required permissions were all granted
     * @param showRationale   Whether any permission should show a rationale
     */
    void onFinished(boolean allSuccess, boolean showRationale);
}
