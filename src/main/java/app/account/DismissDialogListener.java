/*
 * A stateless dialog button listener that dismisses the dialog whatever button index is pressed,
 * so one shared INSTANCE can serve any dialog.
 */
package app.account;

import android.content.DialogInterface;

import com.solranor.humuus.account.RestrictDialog;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = RestrictDialog.ZERO_INDEX;
        dialogInterface.dismiss();
    }
}
