/*
 * Routes clicks from several unrelated screens through one View.OnClickListener. Each constructor
 * stores its argument as target and sets type from the argument's class. onClick then switches on
 * type, casts target back and runs that screen's action: scrolling the chat list and opening a
 * dialog, hiding a keyboard panel or notifying its listener, retrying, starting a coroutine,
 * confirming the privacy dialog, or navigating. The clicked view is never read, so the result
 * depends only on target and type.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.chat.animation.AnimationDialog;
import com.solranor.humuus.input.InputView;
import com.solranor.humuus.setting.security.SecuritySettingFragment;
import com.solranor.humuus.sign.PrivacyProtocolDialog;
import com.solranor.humuus.sign.VerifyPassword4PutAccountFragment;
import com.solranor.imgs.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.keyboard.EmojiKeyboard;
import app.keyboard.Keyboard;
import app.keyboard.KeyboardCombiner;
import kotlinx.coroutines.BuildersKt;
import app.post.RecommendViewHolder;
import setting.security.ClickEmailCoroutineKt;
import setting.security.SecuritySettingViewModel;
import app.account2.ConfirmListener;
import app.account2.VerifyVerificationCodeDirections2;
import app.util2.CommonFunKt;

/**
 * Click handler shared by several screens. The constructor's `type` picks the branch, and with it
 * the class `target` is cast to. Type 0, on an OverlayHost, is in PlayerLayoutTasks.
 */
public final class ActionClickListener implements
        View.OnClickListener {
    /**
     * The screen object the click acts on. Its runtime class always matches type, because each
     * constructor sets both together.
     */
    public final Object target;
    /**
     * Set only by the constructors, to a value from 1 to 7. Type 7 has no case of its own, so it
     * reaches the default branch.
     */
    public final int type;

    /**
     * The cast at the top of each branch relies on the constructor pairing; a target of another
     * class would throw ClassCastException.
     */
    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 1: {
                int zero = ChatFragment.zero;
                // checkNotNullParameter throws a NullPointerException naming "this$0" if target is
                // null.
                Intrinsics.checkNotNullParameter((ChatFragment) target, "this$0");
                // The chat list is moved to position 0 before the dialog is shown under the tag
                // "animation" in the fragment's child manager.
                final View root = ((ChatFragment) target).getView();
                ((RecyclerView) (root != null ? root.findViewById(R.id.recyclerView) : null)).scrollToPosition(0);
                new AnimationDialog().show(((ChatFragment) target).getChildFragmentManager(), "animation");
                return;
            }
            case 2: {
                final InputView inputView = (InputView) target;
                int defaultValue = InputView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(inputView, "this$0");
                final KeyboardCombiner keyboard = inputView.keyboard;
                // A null keyboard means the property was never assigned.
                // throwUninitializedPropertyAccessException throws, so the following throw null is
                // never reached.
                if (keyboard == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyboard");
                    throw null;
                }
                // Only the keyboard's current panel is hidden; the input view itself stays shown.
                keyboard.hideCurrentPanel();
                return;
            }
            case 3: {
                final EmojiKeyboard keyboard = (EmojiKeyboard) target;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                final Keyboard.KeyboardListener listener = keyboard.listener;
                // Without a registered listener the click has no effect.
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            case 4: {
                // getOnRetry returns a no-argument function, which the next line invokes.
                Intrinsics.checkNotNullParameter((RecommendViewHolder) target, "this$0");
                ((RecommendViewHolder) target).getOnRetry().invoke();
                return;
            }
            case 5: {
                final SecuritySettingFragment fragment = (SecuritySettingFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int noPosition = SecuritySettingFragment.NO_POSITION;
                SecuritySettingViewModel viewModel = fragment.getViewModel();
                // A null view model throws here, before anything is launched.
                Objects.requireNonNull(viewModel);

                // The email action runs in the view model's scope, so it continues after this
                // click returns and ends when the view model is cleared. The context and start
                // arguments are the defaults.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ClickEmailCoroutineKt.clickEmail(viewModel, continuation));
                return;
            }
            case 6: {
                final PrivacyProtocolDialog dialog = (PrivacyProtocolDialog) target;
                int defaultValue = PrivacyProtocolDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The dialog is dismissed and the setting stored before any listener runs, so both
                // happen even when no listener is found.
                dialog.dismiss();
                // Stores privacy_version as 1.
                HumuusUtils.setSetting("privacy_version", 1);
                // the parent fragment is asked first, then the activity
                final Fragment parentFragment = dialog.getParentFragment();
                ConfirmListener listener = parentFragment instanceof ConfirmListener ? (ConfirmListener) parentFragment : null;
                if (listener == null) {
                    final FragmentActivity activity = dialog.getActivity();
                    listener = activity instanceof ConfirmListener ? (ConfirmListener) activity : null;
                }

                // If neither the parent fragment nor the activity implements ConfirmListener,
                // onConfirm is skipped silently.
                if (listener != null) {
                    listener.onConfirm();
                }
                return;
            }
            default: {
                // Only the VerifyPassword4PutAccountFragment constructor (type 7) lands here.
                final VerifyPassword4PutAccountFragment this_ = (VerifyPassword4PutAccountFragment) target;
                int none = VerifyPassword4PutAccountFragment.NONE;
                Intrinsics.checkNotNullParameter(this_, "this$0");

                final String sessionID = this_.getNavArgs().getSessionID();
                final int popDestinationId = this_.getPopDestinationId();
                // The email flag from the nav args is passed as the third directions argument.
                final boolean confirmed = this_.getNavArgs().getEmail();
                // A null session ID from the nav args throws here, naming "sessionID", before
                // navigation.
                Intrinsics.checkNotNullParameter(sessionID, "sessionID");
                final NavDirections directions = new VerifyVerificationCodeDirections2(sessionID, popDestinationId, confirmed);
                final NavController navController = CommonFunKt.findNavController2(this_);
                navController.navigate(directions);
                return;
            }
        }
    }

    public ActionClickListener(EmojiKeyboard target) {
        type = 3;
        this.target = target;
    }

    public ActionClickListener(ChatFragment target) {
        type = 1;
        this.target = target;
    }

    public ActionClickListener(InputView target) {
        type = 2;
        this.target = target;
    }

    public ActionClickListener(SecuritySettingFragment target) {
        type = 5;
        this.target = target;
    }

    public ActionClickListener(PrivacyProtocolDialog target) {
        type = 6;
        this.target = target;
    }

    /**
     * Type 7 has no case in onClick and is handled by the default branch.
     */
    public ActionClickListener(VerifyPassword4PutAccountFragment target) {
        type = 7;
        this.target = target;
    }

    public ActionClickListener(RecommendViewHolder target) {
        type = 4;
        this.target = target;
    }
}
