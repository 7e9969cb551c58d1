/*
 * Handles the confirm button of two verification-code dialog types with one class. The chosen
 * constructor records which type is held in kind. onClick then passes that dialog's tag to the
 * optional text callback and dismisses the dialog.
 */
package app.account2;

import android.content.DialogInterface;

import com.solranor.humuus.componet.TextCallback;
import com.solranor.humuus.sign.SendEmailVerificationCodeConfirmDialog;
import com.solranor.humuus.sign.SendVerificationCodeConfirmDialog;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means dialog holds a SendEmailVerificationCodeConfirmDialog and 1 a
     * SendVerificationCodeConfirmDialog; onClick casts by this value.
     */
    public final int kind;
    /**
     * Typed as Object so either dialog type fits; the cast chosen in onClick must agree with kind.
     */
    public final Object dialog;
    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    public final TextCallback callback;

    public ConfirmDialogClickListener(TextCallback textCallback, SendVerificationCodeConfirmDialog dialog) {
        this.callback = textCallback;
        this.dialog = dialog;
        this.kind = 1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any kind other than 0 takes the default branch and returns; case 0 falls out of the
        // switch into the email path below.
        switch (this.kind) {
            default: {
                TextCallback callback = this.callback;
                SendVerificationCodeConfirmDialog dialog = (SendVerificationCodeConfirmDialog) this.dialog;
                int defaultValue = SendVerificationCodeConfirmDialog.DEFAULT_VALUE;
                if (callback != null) {
                    // The callback receives the dialog's tag before the dialog is dismissed.
                    callback.onText(dialog.getTag());
                }
                dialog.dismiss();
                return;
            }
            case 0:
        }
        TextCallback callback = this.callback;
        SendEmailVerificationCodeConfirmDialog dialog = (SendEmailVerificationCodeConfirmDialog) this.dialog;
        int defaultValue = SendEmailVerificationCodeConfirmDialog.DEFAULT_VALUE;
        if (callback != null) {
            callback.onText(dialog.getTag());
        }
        dialog.dismiss();
    }

    /**
     * Email-dialog constructor; kind 0 routes clicks to the code after the switch.
     */
    public ConfirmDialogClickListener(TextCallback textCallback, SendEmailVerificationCodeConfirmDialog dialog) {
        this.callback = textCallback;
        this.dialog = dialog;
        this.kind = 0;
    }
}
