/*
 * Lets the keyboard action key submit the sign-in form. A "go" action submits through the
 * fragment's view model only when the form reports completed. The go action is always consumed,
 * and every other action is left to the system.
 */
package app.account2;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.CommonFunKt;
import app.util2.Logger2;

import com.solranor.humuus.sign.BaseSignInputTextFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final BaseSignInputTextFragment fragment;
    public final EditText editText;

    public EditorActionListener(BaseSignInputTextFragment baseSignInputTextFragment, EditText editText) {
        this.fragment = baseSignInputTextFragment;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        BaseSignInputTextFragment baseSignInputTextFragment = this.fragment;
        EditText editText = this.editText;
        int defaultFlag = BaseSignInputTextFragment.DEFAULT_FLAG;
        Logger2 logger = CommonFunKt.logger;
        boolean handled;
        // 2 is the "go" IME action
        if (actionId == 2) {
            // Boolean.TRUE.equals treats a null or false completed value as not ready, so nothing
            // is submitted yet.
            if (Boolean.TRUE.equals(baseSignInputTextFragment.getSignViewModel().getCompleted().getValue())) {
                baseSignInputTextFragment.getSignViewModel().submit();
            }
            // True marks the go action as consumed even when nothing was submitted, so the
            // keyboard's default handling does not run.
            handled = true;
        } else {
            // Returning false leaves every other action to the system's default handling.
            handled = false;
        }
        return handled;
    }
}
