package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.input.InputDialog;
import com.solranor.humuus.input.InputView;
import com.solranor.humuus.mediaviewer.LargeVideoView;
import com.solranor.humuus.member.NearbyFilterFragment;
import com.solranor.humuus.post.CommentSheet;
import com.solranor.humuus.sign.BaseInputPhoneFragment;
import com.solranor.humuus.sign.SendVerificationCodeConfirmDialog;
import com.solranor.humuus.sign.SetNickNameFragment;
import com.solranor.humuus.sign.VerifyPassword4OldPasswordFragment;
import com.solranor.imgs.R;
import com.solranor.media.camera.CameraFragment;
import com.solranor.media.nvs.FilterDialogFragment;

import app.chat.ChatViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.keyboard.KeyboardCombiner;
import app.util2.CommonFunKt;

/**
 * Single click handler reused by several screens. Each constructor fixes `type` together with
 * `target`, and onClick casts `target` back to the class that constructor took, so the two must
 * always be set as a pair.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View v) {
        // Any type without its own case falls to the default branch, which casts to
        // CameraFragment. Only the CameraFragment constructor (type 10) relies on this.
        switch (type) {
            case 1: {
                final ChatFragment f = (ChatFragment) target;
                int zero = ChatFragment.zero;
                Intrinsics.checkNotNullParameter(f, "this$0");
                // Scrolls to the newest item before the input opens. The looked-up view is cast
                // and used without a null check, so the fragment's view and its recyclerView must
                // exist when this runs.
                final View root = f.getView();
                ((RecyclerView) (root != null ? root.findViewById(R.id.recyclerView) : null)).scrollToPosition(0);
                final Window window = f.requireActivity().getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "requireActivity().window");
                final ChatViewModel vm = f.getViewModel();
                final LifecycleOwner o = f.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(o, "viewLifecycleOwner");
                // The input view is bound to the fragment's view lifecycle owner, not to the
                // fragment itself.
                new InputView(window, vm, o).show(InputView.InputMode.FocusMode.INSTANCE);
                return;
            }
            case 2: {
                final Function1 function = (Function1) target;
                int defaultFlag = ChatFragment.ChatAdapter.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(v);
                return;
            }
            case 3: {
                final InputDialog f = (InputDialog) target;
                int defaultFlag = InputDialog.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(f, "this$0");
                final KeyboardCombiner keyboard = f.keyboard;
                // An unset keyboard throws an uninitialized-property exception instead of being
                // skipped.
                if (keyboard == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyboard");
                    throw null;
                }
                keyboard.hideCurrentPanel();
                return;
            }
            case 4: {
                final LargeVideoView f = (LargeVideoView) target;
                int defaultFlag = LargeVideoView.DEFAULT_FLAG;
                // The controller is shown and the big play button hidden even when no player is
                // attached. Only the play toggle depends on the player.
                f.updateBottomController(true);
                final Player player = f.videoView.getPlayer();
                f.bigPlayButton.setVisibility(View.GONE);
                // Flips playWhenReady, so the same click alternates between play and pause.
                if (player != null) player.setPlayWhenReady(!player.getPlayWhenReady());
                return;
            }
            case 5: {
                final NearbyFilterFragment f = (NearbyFilterFragment) target;
                int noFlags = NearbyFilterFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(f, "this$0");
                CommonFunKt.findNavController2(f).navigate(R.id.humuus2LocationCoordinateSelectDest);
                return;
            }
            case 6: {
                final CommentSheet f = (CommentSheet) target;
                int defaultFlag = CommentSheet.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(f, "this$0");
                f.getListViewModel().setReplyTarget(null);
                return;
            }
            case 7: {
                final BaseInputPhoneFragment f = (BaseInputPhoneFragment) target;
                int defaultValue = BaseInputPhoneFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(f, "this$0");
                CommonFunKt.findNavController2(f).navigate(R.id.humuusGlobal2SelectCountryCodeAction);
                return;
            }
            case 8: {
                final KeyboardCombiner keyboard = (KeyboardCombiner) target;
                int defaultValue = SetNickNameFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(keyboard, "$keyboard");
                keyboard.hideCurrentPanel();
                return;
            }
            case 9: {
                final VerifyPassword4OldPasswordFragment f = (VerifyPassword4OldPasswordFragment) target;
                int none = VerifyPassword4OldPasswordFragment.NONE;
                Intrinsics.checkNotNullParameter(f, "this$0");
                final SendVerificationCodeConfirmDialog dialog = new SendVerificationCodeConfirmDialog();
                final Bundle args = new Bundle();
                // The dialog reads the phone number under the key "phone". The tag "smsCode" names
                // it in the child fragment manager.
                args.putString("phone", f.getNavArgs().phoneNumber);
                dialog.setArguments(args);
                dialog.show(f.getChildFragmentManager(), "smsCode");
                return;
            }
            default: {
                final CameraFragment _this = (CameraFragment) target;
                int zeroIndex = CameraFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(_this, "this$0");
                final View root = _this.getView();
                // Starts from the bottom container's own height. The cached gap is added below to
                // form the height handed to the filter dialog.
                int buttonTop = ((RelativeLayout) (root == null ? null : root.findViewById(R.id.bottomContainer))).getHeight();
                // retryCount caches the distance from the container's bottom to the bottom of the
                // content view. It is measured only while still zero, so a real gap of zero is
                // measured again on every click.
                if (_this.retryCount == 0) {
                    final ViewGroup parentView = (ViewGroup) _this.requireActivity().findViewById(android.R.id.content);
                    final int parentHeight = parentView.getHeight();
                    final View buttonContainer = _this.getView() == null ? null : _this.getView().findViewById(R.id.bottomContainer);
                    Intrinsics.checkNotNullExpressionValue(buttonContainer, "bottomContainer");
                    // Example: a content view 2000 tall with the container's bottom at 1880 stores
                    // 120.
                    _this.retryCount = parentHeight - (int) CommonFunKt.getRectInParent(buttonContainer, parentView).bottom;
                }
                // Example: a container 300 tall plus a gap of 120 passes height 420 to the dialog.
                buttonTop += _this.retryCount;
                final FilterDialogFragment filter = new FilterDialogFragment();
                final Bundle args = new Bundle();
                args.putInt("height", buttonTop);
                filter.setArguments(args);
                filter.show(_this.getChildFragmentManager(), "filter");
                return;
            }
        }
    }

    /**
     * Each constructor selects the branch onClick takes for its target type.
     */
    public ClickListener(KeyboardCombiner target) {
        type = 8;
        this.target = target;
    }

    public ClickListener(ChatFragment target) {
        type = 1;
        this.target = target;
    }

    public ClickListener(InputDialog target) {
        type = 3;
        this.target = target;
    }

    public ClickListener(LargeVideoView target) {
        type = 4;
        this.target = target;
    }

    public ClickListener(NearbyFilterFragment target) {
        type = 5;
        this.target = target;
    }

    public ClickListener(CommentSheet target) {
        type = 6;
        this.target = target;
    }

    public ClickListener(BaseInputPhoneFragment target) {
        type = 7;
        this.target = target;
    }

    public ClickListener(VerifyPassword4OldPasswordFragment target) {
        type = 9;
        this.target = target;
    }

    public ClickListener(CameraFragment target) {
        type = 10;
        this.target = target;
    }

    public ClickListener(Function1 target) {
        type = 2;
        this.target = target;
    }
}
