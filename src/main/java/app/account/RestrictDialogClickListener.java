/*
 * Handles a button click on a RestrictDialog by passing the stored enabled flag to the dialog's
 * RestrictViewModel and then dismissing the dialog.
 */
package app.account;

import android.content.DialogInterface;

import com.solranor.humuus.account.RestrictDialog;

public final class RestrictDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final RestrictDialog dialog;
    public final boolean enabled;

    /**
     * type only picks the branch; enabled is the value that restrict receives.
     */
    public RestrictDialogClickListener(RestrictDialog restrictDialog, boolean enabled1, int type1) {
        type = type1;
        dialog = restrictDialog;
        enabled = enabled1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                RestrictDialog this$0 = this.dialog;
                boolean enabled1 = enabled;
                RestrictViewModel delegate = ((RestrictViewModel) this$0.viewModel.getValue());
                delegate.restrict(enabled1);
                // dialog here is the onClick parameter, which shadows the field, so the clicked
                // DialogInterface is dismissed only after restrict has been called.
                dialog.dismiss();
                return;
            }
            default: {
                RestrictDialog this$0 = this.dialog;
                boolean enabled1 = enabled;
                RestrictViewModel delegate = ((RestrictViewModel) this$0.viewModel.getValue());
                delegate.restrict(enabled1);
                dialog.dismiss();
                return;
            }
        }
    }
}
