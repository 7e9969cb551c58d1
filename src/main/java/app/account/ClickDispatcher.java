/*
 * Bundles nine View.OnClickListener bodies into one class. Each constructor stores its argument in
 * target and fixes a kind tag. onClick switches on that tag, casts target back to the matching
 * type and runs that screen's action. Several actions navigate, through either the main nav
 * controller or the fragment's own one. Others toggle a chat popup, confirm a time picker, insert
 * a mention sign, show a privacy dialog or forward the click to a wrapped function. Tag and target
 * are final, so one instance always runs the same handler.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.account.PersonalFragment;
import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.TimePickerDialogBuilder;
import com.solranor.humuus.componet.TopicAtVerticalEditText;
import com.solranor.humuus.contact.SearchAccountFragment;
import com.solranor.humuus.publish.PostPublishFragment;
import com.solranor.humuus.setting.security.SecuritySettingFragment;
import com.solranor.humuus.sign.DeviceInfoFragment;
import com.solranor.humuus.sign.VerifyPassword4SignInFragment;
import com.solranor.imgs.R;

import app.post.PostViewHolder2;
import app.account2.Humuus2VerifyVerificationCode4SignInAction;
import app.util2.CommonFunKt;
import app.listeners.HumuusUtils;

import java.util.Objects;

public final class ClickDispatcher implements android.view.View.OnClickListener {
    // Selects which of the bundled click handlers runs.
    public final int kind;
    /**
     * The object the chosen handler acts on. Its runtime type must match kind, because onClick
     * casts it without checking and a mismatch throws ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(PersonalFragment obj) {
        kind = 0;
        target = obj;
    }

    public ClickDispatcher(ChatFragment obj) {
        kind = 1;
        target = obj;
    }

    public ClickDispatcher(TimePickerDialogBuilder obj) {
        kind = 2;
        target = obj;
    }

    public ClickDispatcher(SearchAccountFragment obj) {
        kind = 3;
        target = obj;
    }

    public ClickDispatcher(PostPublishFragment obj) {
        kind = 5;
        target = obj;
    }

    public ClickDispatcher(SecuritySettingFragment obj) {
        kind = 6;
        target = obj;
    }

    public ClickDispatcher(DeviceInfoFragment obj) {
        kind = 7;
        target = obj;
    }

    public ClickDispatcher(VerifyPassword4SignInFragment obj) {
        kind = 8;
        target = obj;
    }

    /**
     * Tag 4 sits between the fragment tags. What matters is that each tag here equals its case
     * label in onClick, not the order of the constructors.
     */
    public ClickDispatcher(kotlin.jvm.functions.Function1 obj) {
        kind = 4;
        target = obj;
    }

    /**
     * Runs the handler chosen by kind. The clicked view is used only by the chat toggle, which
     * reads and flips its selected state, and by the wrapped function, which receives it.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PersonalFragment this$0 = (PersonalFragment) target;
                int i = PersonalFragment.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Navigation to the member center comes first. The member event upload is then
                // launched on the view model's scope, so the upload is tied to the view model's
                // lifetime rather than to this click.
                CommonFunKt.getMainNavController().navigate(R.id.humuusGlobal2MemberCenterAction);
                PersonalViewModel viewModel1 = this$0.getViewModel();
                Objects.requireNonNull(viewModel1);
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel1), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UploadMemberEventTaskKt.uploadMemberEventTask(viewModel1, continuation));
                break;
            case 1:
                ChatFragment this$02 = (ChatFragment) target;
                int i1 = ChatFragment.zero;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The chat list scrolls back to position 0 on every press, before the menu toggles
                // either way.
                View chatRoot = this$02.getView();
                ((RecyclerView) (chatRoot == null ? null : chatRoot.findViewById(R.id.recyclerView))).scrollToPosition(0);
                // The button's selected state tracks the menu: selected means open, so a second
                // press deselects it and dismisses the menu.
                if (view.isSelected()) {
                    view.setSelected(false);
                    this$02.dismissExpandMenu();
                } else {
                    view.setSelected(true);
                    // Showing is skipped if the popup is already up, so a repeated select does not
                    // re-anchor it.
                    if (!this$02.getExpandPopup().isShowing()) {
                        PopupWindow expandPopup = this$02.getExpandPopup();
                        View containerRoot = this$02.getView();
                        View inputContainer = containerRoot != null ? containerRoot.findViewById(R.id.bottomBarContainer) : null;
                        Context requireContext = this$02.requireContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                        int dpToPx = CommonFunKt.dpToPx(requireContext, 2.5f);
                        Context requireContext2 = this$02.requireContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                        // The popup is anchored to the bottom bar. The x offset is 2.5dp converted
                        // to pixels for this screen. The y offset is the small gap dimension
                        // negated, lifting the popup by that much. 8388693 is Gravity.BOTTOM |
                        // Gravity.END.
                        expandPopup.showAsDropDown(inputContainer, dpToPx, -CommonFunKt.getDimensionPixelSize2(requireContext2, R.dimen.humuus_general_gap_small), 8388693);
                    }
                }
                break;
            case 2:
                TimePickerDialogBuilder this$03 = (TimePickerDialogBuilder) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                pickerview.TimePickerDialog timePickerDialog = this$03.getPicker();
                // An unset picker throws Kotlin's uninitialized-property exception naming
                // timePickerView; the throw null after it is never reached.
                if (timePickerDialog == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("timePickerView");
                    throw null;
                }
                // returnData is called before dismiss, so whatever it reports comes from the
                // picker while it is still shown.
                timePickerDialog.returnData();
                pickerview.TimePickerDialog basePicker = this$03.getPicker();
                if (basePicker == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("timePickerView");
                    throw null;
                }
                basePicker.dismiss();
                break;
            case 3:
                SearchAccountFragment this$04 = (SearchAccountFragment) target;
                int i2 = SearchAccountFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                CommonFunKt.findNavController2(this$04).navigate(R.id.humuus2TopicSearchAction);
                break;
            case 4:
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) target;
                int a2 = PostViewHolder2.VIEW_TYPE_VIDEO;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function1, "$tmp0");
                // The click is forwarded unchanged to the wrapped function, and its return value
                // is ignored.
                function1.invoke(view);
                break;
            case 5:
                PostPublishFragment this$05 = (PostPublishFragment) target;
                int i3 = PostPublishFragment.DEFAULT_MARK_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                // A single @ character is passed to the text input's insertText, which is the only
                // effect of this press.
                View inputRoot = this$05.getView();
                ((TopicAtVerticalEditText) (inputRoot != null ? inputRoot.findViewById(R.id.textInput) : null)).insertText("@");
                break;
            case 6:
                SecuritySettingFragment this$06 = (SecuritySettingFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
                CommonFunKt.findNavController2(this$06).navigate(R.id.humuus2LinkedAccountAction);
                break;
            case 7:
                DeviceInfoFragment this$07 = (DeviceInfoFragment) target;
                int i4 = DeviceInfoFragment.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$07, "this$0");
                HumuusUtils.showPrivacyDialogIfNeeded(this$07);
                break;
            // Only the VerifyPassword4SignInFragment constructor sets tag 8, so this default
            // branch is its handler; any other unmatched tag would fail the cast.
            default:
                VerifyPassword4SignInFragment this$08 = (VerifyPassword4SignInFragment) target;
                int i5 = VerifyPassword4SignInFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$08, "this$0");
                // The session ID and the boolean from getEmail are read from the fragment's
                // navigation arguments and passed unchanged into the next action. A null session
                // ID throws before any navigation happens.
                String s_sessionID = this$08.getNavArgs().getSessionID();
                boolean goToSignUp = this$08.getNavArgs().getEmail();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s_sessionID, "sessionID");
                Humuus2VerifyVerificationCode4SignInAction humuus2VerifyVerificationCode4SignInAction = new Humuus2VerifyVerificationCode4SignInAction(s_sessionID, goToSignUp);
                CommonFunKt.findNavController2(this$08).navigate(humuus2VerifyVerificationCode4SignInAction);
                break;
        }
    }
}
