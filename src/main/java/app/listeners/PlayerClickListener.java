/*
 * Handles clicks for seven screens: navigating from a chat with a media request, reporting a share
 * sheet's selection, showing a warning dialog, either leaving check mode or navigating up on two
 * post preview screens, navigating on with an account session id, and flipping the camera between
 * front and back. Each instance keeps one kind and one untyped target for life, and onClick casts
 * target on every click. The listener holds no other state; every effect lands on the target, its
 * view model or its navigation controller.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.ui.MediaProviderAction;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.CameraUtils;
import app.util2.CommonFunKt;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.chat.ShareChatListSheet;
import com.solranor.humuus.componet.WarningDialog;
import com.solranor.humuus.member.MemberCenterFragment;
import com.solranor.humuus.post.BaseMarkPostPreviewFragment;
import com.solranor.humuus.post.FavoritePostPreviewFragment;
import com.solranor.humuus.sign.InputPhone4AddAccountFragment;
import com.solranor.imgs.R;
import com.solranor.media.camera.CameraFragment;
import com.solranor.media.gallery.MediaRequest;

import gallery.LoadState;

import java.util.Objects;

import app.account2.InputEmailToPutAccountDirections;

/**
 * One listener class serves several screens. Each constructor fixes kind and target together, and
 * onClick casts target to the type that matches its kind. kind 7 runs in the default branch. Kind 0,
 * ExoPlayer's own full-screen button, is in PlayerControlClicks.
 */
public final class PlayerClickListener implements View.OnClickListener {
        /**
         * Never changes after construction; any value other than 1 to 6 reaches the camera branch.
         */
        public final int kind;
        public final Object target;

        @Override
        public final void onClick(View v) {
            switch (kind) {
                case 1:
                    ChatFragment chatFragment = (ChatFragment) target;
                    // The expanded menu is closed before navigating away.
                    chatFragment.dismissExpandMenu();
                    // Positional arguments: the chat's current viewModelHash value plus fixed
                    // settings; 1000 * 60 * 5 evaluates to 300000.
                    MediaRequest request = new MediaRequest(LoadState.FailedState.INSTANCE, chatFragment.viewModelHash.getValue(), 9,
                            9, 9, 0, false, 0, 1000 * 60 * 5,
                            false, true, false, 0, 0, 0, false, 31424);
                    MediaProviderAction action = new MediaProviderAction(request);
                    CommonFunKt.findNavController2(chatFragment).navigate(action);
                    break;
                case 2:
                    ShareChatListSheet chatListSheet = (ShareChatListSheet) target;
                    ShareChatListSheet.SelectionListener listener = null;
                    Fragment parentFragment = chatListSheet.getParentFragment();
                    // instanceof is false for a null parent, so a sheet with no parent, or one
                    // whose parent does not implement SelectionListener, reports nothing.
                    if (parentFragment instanceof ShareChatListSheet.SelectionListener) {
                        listener = (ShareChatListSheet.SelectionListener) parentFragment;
                    }

                    if (listener != null) {
                        // The selection is passed on before the sheet is dismissed.
                        listener.onSelectionChanged(chatListSheet.getSelectedItems());
                    }

                    // Dismisses whether or not a listener was found.
                    chatListSheet.dismiss();
                    break;
                case 3:
                    MemberCenterFragment centerFragment = (MemberCenterFragment) target;

                    WarningDialog warningDialog = new WarningDialog(centerFragment.requireContext().getString(R.string.humuus_view_people_nearby_warning));
                    // Shown with the fragment's child manager and no tag.
                    warningDialog.show(centerFragment.getChildFragmentManager(), null);
                    break;
                case 4:
                    BaseMarkPostPreviewFragment previewFragment = (BaseMarkPostPreviewFragment) target;
                    // Objects.equals against Boolean.TRUE treats null and false alike, so only a
                    // true check state is cleared; otherwise the click navigates up.
                    if (Objects.equals(previewFragment.getPreviewViewModel().getCheckable().getValue(), Boolean.TRUE)) {
                        previewFragment.getPreviewViewModel().getCheckable().setValue(false);
                    } else {
                        CommonFunKt.findNavController2(previewFragment).navigateUp();
                    }
                    break;
                case 5:
                    FavoritePostPreviewFragment favoritePreviewFragment = (FavoritePostPreviewFragment) target;
                    // Same rule as the base preview branch, read through getViewModel on this
                    // fragment type.
                    if (Objects.equals(favoritePreviewFragment.getViewModel().getCheckable().getValue(), Boolean.TRUE)) {
                        favoritePreviewFragment.getViewModel().getCheckable().setValue(false);
                    } else {
                        CommonFunKt.findNavController2(favoritePreviewFragment).navigateUp();
                    }
                    break;
                case 6:
                    InputPhone4AddAccountFragment phone4AddAccountFragment = (InputPhone4AddAccountFragment) target;

                    String sessionID = phone4AddAccountFragment.getNavArgs().getSessionId();
                    // Carries the session id from this screen's nav arguments and a fixed
                    // destination id into the directions object.
                    InputEmailToPutAccountDirections action4Navigation = new InputEmailToPutAccountDirections(sessionID, R.id.humuusInputPhone4PutAccountDest);
                    CommonFunKt.findNavController2(phone4AddAccountFragment).navigate(action4Navigation);
                    break;
                default:
                    CameraFragment cameraFragment = (CameraFragment) target;

                    // Any facing other than BACK, including null, requests BACK; BACK requests
                    // FRONT.
                    Facing currentFacing = cameraFragment.getRecordViewModel().getCameraFacing();
                    Facing requestedFacing;
                    if (Facing.BACK == currentFacing) {
                        // The result is unused, but requireContext throws IllegalStateException
                        // when the fragment has no context, so a detached fragment stops here.
                        cameraFragment.requireContext();
                        requestedFacing = Facing.FRONT;
                        // Without a camera on the requested side the facing stays unchanged, yet
                        // the refresh calls below still run.
                        if (CameraUtils.hasCameraFacing(cameraFragment.requireContext(), requestedFacing)) {
                            cameraFragment.getRecordViewModel().setCameraFacing(requestedFacing);
                        }
                    } else {
                        cameraFragment.requireContext();
                        requestedFacing = Facing.BACK;
                        if (CameraUtils.hasCameraFacing(cameraFragment.requireContext(), requestedFacing)) {
                            cameraFragment.getRecordViewModel().setCameraFacing(requestedFacing);
                        }
                    }

                    // Runs after any facing change so the preview, buttons and flash mode follow
                    // the facing now stored in the view model.
                    cameraFragment.startPreviewIfNeeded();
                    cameraFragment.updateButtonsForState();
                    cameraFragment.updateFlashMode();
                    break;
            }
        }

        public PlayerClickListener(ChatFragment chatFragment) {
            this.kind = 1;
            this.target = chatFragment;
        }

        public PlayerClickListener(ShareChatListSheet chatListSheet) {
            this.kind = 2;
            this.target = chatListSheet;
        }

        public PlayerClickListener(MemberCenterFragment centerFragment) {
            this.kind = 3;
            this.target = centerFragment;
        }

        public PlayerClickListener(BaseMarkPostPreviewFragment previewFragment) {
            this.kind = 4;
            this.target = previewFragment;
        }

        public PlayerClickListener(FavoritePostPreviewFragment favoritePreviewFragment) {
            this.kind = 5;
            this.target = favoritePreviewFragment;
        }

        public PlayerClickListener(InputPhone4AddAccountFragment phone4AddAccountFragment) {
            this.kind = 6;
            this.target = phone4AddAccountFragment;
        }

        public PlayerClickListener(CameraFragment cameraFragment) {
            this.kind = 7;
            this.target = cameraFragment;
        }
    }
