/*
 * Reacts to observed values on behalf of one ChatFragment, with the kind given at construction
 * deciding how each value is read. For any kind other than 0, the value is taken as a Boolean that
 * shows or hides a waiting dialog in the fragment's child fragment manager.
 */
package app.chat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.model.ProfileSource;
import app.util2.CommonFunKt;
import app.util2.Logger2;
import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.WaitingDialogKt;

public final class ChatFragmentObserver implements Observer {
    public final ChatFragment fragment;
    public final int kind;

    public ChatFragmentObserver(ChatFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void onChanged(Object value) {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                ChatFragment chatFragment = this.fragment;
                ProfileSource it = (ProfileSource) value;
                Logger2 logger = CommonFunKt.logger;
                break;
            }
            // The value must be a non-null Boolean because it is unboxed before the call. The flag
            // is passed on together with the child fragment manager and the tag "waiting".
            default: {
                Fragment chatFragment = this.fragment;
                Boolean it = (Boolean) value;
                boolean booleanValue = it;
                FragmentManager childFragmentManager = chatFragment.getChildFragmentManager();
                WaitingDialogKt.setWaitingShown(booleanValue, childFragmentManager, "waiting");
                break;
            }
        }
    }
}
