/*
 * Dialog click handler that dismisses the dialog for any button index; it holds no state, so the
 * one shared INSTANCE serves every dialog.
 */
package com.solranor.humuus.componet;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultValue = WarningDialog.DEFAULT_VALUE;
        dialogInterface.dismiss();
    }
}
