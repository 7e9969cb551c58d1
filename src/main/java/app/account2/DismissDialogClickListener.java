/*
 * Closes the held email verification-code dialog when its button is pressed, without calling any
 * text callback, so no tag is reported.
 */
package app.account2;

import android.content.DialogInterface;

import com.solranor.humuus.sign.SendEmailVerificationCodeConfirmDialog;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final SendEmailVerificationCodeConfirmDialog dialog;

    public DismissDialogClickListener(SendEmailVerificationCodeConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SendEmailVerificationCodeConfirmDialog dialog = this.dialog;
        int defaultValue = SendEmailVerificationCodeConfirmDialog.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
