/*
 * Serves as one click listener for several screens. Each constructor stores its target and fixes a
 * kind, and onClick casts the target back by that kind and runs one screen-specific action. Kinds
 * run from 0 to 8, and kind 8, set only by the filter-dialog constructor, is handled by the
 * default branch. Several actions navigate through findNavController2 on the target fragment. The
 * others dismiss a dialog, insert text, confirm a time picker or forward the click to a callback.
 */
package app.chat;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import app.util2.CommonFunKt;
import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.TimePickerDialogBuilder;
import com.solranor.humuus.componet.TopicAtVerticalEditText;
import com.solranor.humuus.input.HorizontalInputFragment;
import com.solranor.humuus.publish.PostPublishFragment;
import com.solranor.humuus.sign.InputPhone4AddAccountFragment;
import com.solranor.humuus.sign.SetProfileFragment;
import com.solranor.imgs.R;
import com.solranor.media.gallery.MediaRequest;
import com.solranor.media.nvs.FilterDialogFragment;
import gallery.LoadState;
import app.account2.Humuus2MediaProviderAction;
import app.account2.InputUsername4PutAccountAction;
import pickerview.TimePickerDialog;

public final class ClickDelegate implements View.OnClickListener {
    /**
     * Always set together with kind by a single constructor, so each cast in onClick matches the
     * type that was stored.
     */
    public final Object target;
    public final int kind;

    public ClickDelegate(ChatFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ClickDelegate(TimePickerDialogBuilder builder) {
        this.kind = 2;
        this.target = builder;
    }

    public ClickDelegate(HorizontalInputFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public ClickDelegate(PostPublishFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public ClickDelegate(InputPhone4AddAccountFragment fragment) {
        this.kind = 6;
        this.target = fragment;
    }

    public ClickDelegate(SetProfileFragment fragment) {
        this.kind = 7;
        this.target = fragment;
    }

    public ClickDelegate(FilterDialogFragment fragment) {
        this.kind = 8;
        this.target = fragment;
    }

    public ClickDelegate(ChatListView view) {
        this.kind = 1;
        this.target = view;
    }

    public ClickDelegate(kotlin.jvm.functions.Function1 function1) {
        this.kind = 4;
        this.target = function1;
    }

    public final void onClick(View view) {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                ChatFragment fragment = (ChatFragment) this.target;
                // The expand menu closes before the location permission is asked for the fragment's
                // current view model.
                fragment.dismissExpandMenu();
                fragment.getViewModel().askLocation();
                return;
            }
            case 1: {
                ChatListView listView = (ChatListView) this.target;
                // Opens the stranger chat list through the nav controller of the fragment that the
                // list view belongs to.
                CommonFunKt.findNavController2(listView.getFragment())
                        .navigate(R.id.humuus2StrangerChatListAction);
                break;
            }
            case 2: {
                TimePickerDialogBuilder builder = (TimePickerDialogBuilder) this.target;
                // Calls returnData on the builder's picker, and nothing else happens on this
                // click.
                TimePickerDialog picker = builder.getPicker();
                picker.returnData();
                return;
            }
            case 3: {
                Fragment fragment = (HorizontalInputFragment) this.target;
                // The soft keyboard is hidden through the host activity before the back stack is
                // popped. requireActivity throws IllegalStateException if the fragment is not
                // attached.
                FragmentActivity activity = fragment.requireActivity();
                CommonFunKt.hideKeyboard(activity);
                CommonFunKt.findNavController2(fragment).popBackStack();
                break;
            }
            case 4: {
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) this.target;
                // Passes the clicked view straight to the stored callback and ignores its return
                // value.
                callback.invoke(view);
                return;
            }
            case 5: {
                Fragment fragment = (PostPublishFragment) this.target;
                // Looks up the textInput view in the fragment's root view and inserts "#" into it,
                // so the fragment's view must exist when the click arrives.
                View root = fragment.getView();
                ((TopicAtVerticalEditText) (root != null ? root.findViewById(R.id.textInput) : null))
                        .insertText("#");
                return;
            }
            case 6: {
                InputPhone4AddAccountFragment fragment = (InputPhone4AddAccountFragment) this.target;
                // The session id from the fragment's navigation arguments is carried to the next
                // destination, with the phone-input destination id as the action's second
                // argument.
                String sessionID = fragment.getNavArgs().getSessionId();
                InputUsername4PutAccountAction action = new InputUsername4PutAccountAction(sessionID,
                        R.id.humuusInputPhone4PutAccountDest);
                CommonFunKt.findNavController2(fragment).navigate(action);
                break;
            }
            case 7: {
                SetProfileFragment fragment = (SetProfileFragment) this.target;
                LoadState.StartedState startedState = LoadState.StartedState.INSTANCE;
                // viewModelHash (the view model's hash, computed once) goes to MediaRequest as an
                // int.
                int intValue = fragment.getViewModelHash();
                // Opens the media provider screen with a request that begins in the started load
                // state. Apart from the hash, every argument is a fixed literal.
                MediaRequest mediaRequest = new MediaRequest(startedState,
                        intValue, 1, 0, 1, 0, false, 0, 0, false,
                        false, true, 1, 1, 640, false, 34240);
                Humuus2MediaProviderAction action = new Humuus2MediaProviderAction(mediaRequest);
                CommonFunKt.findNavController2(fragment).navigate(action);
                break;
            }
            default: {
                // Kind 8, set by the filter-dialog constructor, lands here and only dismisses the
                // dialog.
                DialogFragment dialog = (FilterDialogFragment) this.target;
                dialog.dismiss();
                break;
            }
        }
    }
}
