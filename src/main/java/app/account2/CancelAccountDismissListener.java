/*
 * Stateless button handler that only dismisses the dialog it is attached to; pressing it runs no
 * account action.
 */
package app.account2;

import android.content.DialogInterface;

import com.solranor.humuus.sign.ConfirmAccountCancellationDialog;

public final class CancelAccountDismissListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the listener holds no state.
     */
    public static final CancelAccountDismissListener INSTANCE = new CancelAccountDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultIndex = ConfirmAccountCancellationDialog.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
