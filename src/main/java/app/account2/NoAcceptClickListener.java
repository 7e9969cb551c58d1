/*
 * Button handler that closes its dialog and then finishes the main activity held in
 * MainActivityHolder.
 */
package app.account2;

import android.app.Activity;
import android.content.DialogInterface;

import app.base.ui.MainActivityHolder;

import com.solranor.humuus.sign.PrivacyNoAcceptDialog;

public final class NoAcceptClickListener implements DialogInterface.OnClickListener {
    public static final NoAcceptClickListener INSTANCE;

    static {
        NoAcceptClickListener noAcceptClickListener;
        INSTANCE = noAcceptClickListener = new NoAcceptClickListener();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = PrivacyNoAcceptDialog.DEFAULT_VALUE;
        dialogInterface.dismiss();
        Activity activity = MainActivityHolder.mainActivity;
        // When no main activity is held, the click only dismisses the dialog.
        if (activity != null) {
            activity.finish();
        }
    }
}
