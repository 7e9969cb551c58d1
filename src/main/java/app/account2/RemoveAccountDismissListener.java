/*
 * Stateless button handler that only dismisses its dialog; a single shared instance serves every
 * dialog because it holds no fields.
 */
package app.account2;

import android.content.DialogInterface;

import com.solranor.humuus.sign.RemoveAccountDialog;

public final class RemoveAccountDismissListener implements DialogInterface.OnClickListener {
    public static final RemoveAccountDismissListener INSTANCE = new RemoveAccountDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = RemoveAccountDialog.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
