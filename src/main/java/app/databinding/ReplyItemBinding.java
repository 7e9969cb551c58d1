/*
 * Binds one notification row's views to a NotificationMessage, a SpannableString title, a Fragment
 * used for image loads, and a NotificationCenterViewModel that only the click handlers read.
 * Setters OR bits 1 (fragment), 2 (message), 4 (text) and 8 (center view model) into dirtyFlags
 * and request a rebind, and invalidateAll sets bit 16. executeBindings clears the flags under lock
 * and derives the visibilities, the follow button's text and state, and the images from the
 * message. Three ClickHandler listeners send row, subtitle and action-button taps to
 * _internalCallbackOnClick, which opens the message's link, prepares a reply in the shared input
 * state, or launches a follow coroutine.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.base.ui.SingleEvent;
import app.model.AccountSimpleBo;
import app.model.Link;
import app.model.MediaBo;
import app.model.NotificationMessage;
import app.util2.LinkClickHandler;
import callback.ClickHandler;
import kotlin.Unit;
import app.input.InputField;
import notification.FollowMessageCoroutine;
import notification.NotificationCenterViewModel;

import java.util.Objects;

public class ReplyItemBinding extends DetailBinding implements ClickHandler.ClickCallback {

    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView avatarView;
    public long dirtyFlags;
    @Nullable
    public final View.OnClickListener layoutClickListener;
    @Nullable
    public final View.OnClickListener buttonClickListener;

    @Nullable
    public final View.OnClickListener replyClickListener;

    public ReplyItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped, all found by binding tags, since no id-only views are passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ReplyItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 means no LiveData is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0, (VerticalTextAppearanceView) bindings[3], (VerticalMaterialButton) bindings[5],
                (ImageView) bindings[1], (VerticalTextAppearanceView) bindings[4]);
        this.dirtyFlags = -1L;
        this.titleView.setTag(null);
        this.actionButton.setTag(null);
        this.actionLayout = (LinearLayout) bindings[0];
        this.actionLayout.setTag(null);
        this.infoLayout = (LinearLayout) bindings[2];
        this.infoLayout.setTag(null);
        this.avatarView = (ImageView) bindings[6];
        this.avatarView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // These ids select the branch in _internalCallbackOnClick: 1 is the row, 2 the subtitle, 3 the action
        // button.
        this.layoutClickListener = new ClickHandler(this, 1);
        this.buttonClickListener = new ClickHandler(this, 3);
        this.replyClickListener = new ClickHandler(this, 2);
        // invalidateAll replaces the -1 above with bit 16, which masks 16, 18, 19 and 20 all
        // include, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        NotificationCenterViewModel notificationCenterViewModel;
        NotificationMessage notificationMessage;
        switch (sourceId) {
            // Arrow cases do not fall through, so each tap runs one branch. The row opens the link
            // only when both the message and its link exist; executeBindings also disables the row
            // when there is no link.
            case 1 -> {
                notificationMessage = this.mViewModel;
                Link link = mViewModel != null ? mViewModel.getLink() : null;
                if ((notificationMessage != null ? 1 : 0) != 0 && (link != null ? 1 : 0) != 0) {
                    LinkClickHandler.INSTANCE.handleSpanClick(view, link.toPayload(), false);
                }
            }
            case 2 -> {
                notificationCenterViewModel = this.mItem;
                notificationMessage = this.mViewModel;
                if ((notificationCenterViewModel != null ? 1 : 0) != 0) {
                    // A different reply target discards the typed content
                    NotificationMessage replyTarget = notificationCenterViewModel.getContact();
                    // Objects.equals treats two null ids as equal, so with no current contact the
                    // typed text is kept only when this message's id is null too.
                    if (!Objects.equals(notificationMessage.getNotificationId(), replyTarget != null ? replyTarget.getNotificationId() : null)) {
                        notificationCenterViewModel.inputState.setText("");
                    }
                    // The contact is replaced only after the comparison, so the check above sees
                    // the previous target.
                    notificationCenterViewModel.setContact(notificationMessage);
                    String replyId = notificationMessage.getReplyId();
                    String commentId = notificationMessage.getCommentId();
                    // The hint is reset first so that a mention or hint from an earlier target
                    // never carries over.
                    InputField input = notificationCenterViewModel.inputState;
                    input.setHint("");
                    // A reply to a reply gets an "@name" mention as its hint, and only when the
                    // account is known. A reply to a comment gets the reply hint instead. With
                    // neither id, the input is left with no hint.
                    if (replyId != null) {
                        if (notificationMessage.getAccount() != null) {
                            input.setHint("@" + notificationMessage.getAccount().getNickname());
                        }
                    } else if (commentId != null) {
                        input.setHint(view.getContext().getString(R.string.humuus_comment_reply));
                    }
                    // The event uses setValue, which LiveData allows only on the main thread,
                    // where click callbacks run.
                    notificationCenterViewModel.getMutableEvent().setValue(new SingleEvent<>(Unit.INSTANCE));
                }
            }
            case 3 -> {
                notificationCenterViewModel = this.mItem;
                notificationMessage = this.mViewModel;
                if ((notificationCenterViewModel != null ? 1 : 0) != 0) {
                    // The follow work runs in the view model's scope, so it is cancelled when that
                    // view model is cleared. With no center view model, the tap is dropped.
                    kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(notificationCenterViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            new FollowMessageCoroutine(notificationCenterViewModel, notificationMessage, null));
                }
            }
        }
    }

    /**
     * Bit 4 is checked only by mask 20, so new text rebinds just the title.
     */
    @Override
    public void setText(@Nullable SpannableString text) {
        this.mText = text;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one locked step keeps any change made during this pass
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MediaBo iconMedia;
        MediaBo avaMedia;
        Fragment fragment = this.mFragment;
        NotificationMessage element = this.mViewModel;
        SpannableString text = this.mText;
        Integer relationshipValue = null;
        int avaVisibility;
        int relationShip;
        boolean followed;
        int iconVisibility;
        boolean linkOpen;
        boolean action;
        int actionVisibility;
        int subtitleVisibility;
        // Mask 19 is the fragment, the message or the full rebind. A fragment-only change still
        // enters so that both images reload with it, but the visibility and button values below
        // need mask 18.
        if ((19L & dirtyFlags) != 0L) {
            iconVisibility = 8;
            if ((18L & dirtyFlags) != 0L) {
                Link link;
                boolean requested;
                int flags;
                // With no message, the link is null, the pending state false and the action flags
                // 0. Both the action button and the subtitle are then hidden, while the button
                // itself stays enabled.
                if (element != null) {
                    link = element.getLink();
                    requested = element.pending;
                    flags = element.getActions();
                } else {
                    link = null;
                    requested = false;
                    flags = 0;
                }
                // The row is clickable only with a link, and the action button is enabled only
                // while the message is not pending.
                action = link != null;
                linkOpen = !requested;
                // Bit 1 of the action flags shows the action button and bit 2 shows the subtitle;
                // for example, flags 3 show both and flags 2 show only the subtitle.
                boolean showAction = (flags & 1) > 0;
                boolean showSubtitle = (flags & 2) > 0;
                if ((18L & dirtyFlags) != 0L) {
                    dirtyFlags |= showAction ? 256L : 128L;
                }
                if ((18L & dirtyFlags) != 0L) {
                    dirtyFlags |= showSubtitle ? 64L : 32L;
                }
                actionVisibility = showAction ? 0 : 8;
                subtitleVisibility = showSubtitle ? 0 : 8;
            } else {
                actionVisibility = 0;
                subtitleVisibility = 0;
                linkOpen = false;
                action = false;
            }
            AccountSimpleBo account;
            if (element != null) {
                avaMedia = element.getAttachment();
                account = element.getAccount();
            } else {
                account = null;
                avaMedia = null;
            }
            // The small icon shows the account's profile image, and the large avatar shows the
            // message's attachment.
            iconMedia = account != null ? account.getProfile() : null;
            if ((18L & dirtyFlags) != 0L) {
                boolean noAttachment = avaMedia == null;
                boolean noAccount = account == null;
                dirtyFlags |= noAttachment ? 16384L : 8192L;
                if ((18L & dirtyFlags) != 0L) {
                    dirtyFlags |= noAccount ? 1024L : 512L;
                }
                if (account != null) {
                    relationshipValue = account.getRelationship();
                }
                // The avatar is visible only with an attachment and the icon only with an account;
                // iconVisibility starts at 8 above to cover the no-account case.
                avaVisibility = noAttachment ? 8 : 0;
                if (!noAccount) {
                    iconVisibility = 0;
                }
                // A missing account or relationship unboxes to 0. Bit 2 of the relationship means
                // followed, and bits 2048 and 32768 mark the not-followed case for the next step.
                relationShip = ViewDataBinding.safeUnbox(relationshipValue);
                followed = (relationShip & 2) > 0;
                if ((18L & dirtyFlags) != 0L) {
                    if (followed) {
                        dirtyFlags |= 4096L | 65536L;
                    } else {
                        dirtyFlags |= 2048L | 32768L;
                    }
                }
            } else {
                avaVisibility = 0;
                relationShip = 0;
                followed = false;
                iconVisibility = 0;
            }
        } else {
            iconMedia = null;
            avaMedia = null;
            avaVisibility = 0;
            relationShip = 0;
            followed = false;
            linkOpen = false;
            subtitleVisibility = 0;
            iconVisibility = 0;
            actionVisibility = 0;
            action = false;
        }
        boolean applying;
        int followText;
        // Mask 34816 is set only when the account is not followed, so the applying bit, 1024 of
        // the relationship, is read only then.
        if ((dirtyFlags & 34816L) != 0L) {
            applying = (relationShip & 1024) > 0;
            if ((2048L & dirtyFlags) != 0L) {
                dirtyFlags |= applying ? 262144L : 131072L;
            }
            if ((2048L & dirtyFlags) != 0L) {
                followText = applying ? R.string.humuus_applying : R.string.humuus_follow;
            } else {
                followText = 0;
            }
        } else {
            applying = false;
            followText = 0;
        }
        long itemFlags = dirtyFlags & 18L;
        int buttonText;
        boolean buttonSelected;
        if (itemFlags != 0L) {
            // Traced: relationship 2 gives the followed text, selected; 1024 gives the applying
            // text, selected; 0 gives the follow text, not selected; 1026 counts as followed,
            // since applying is not checked then.
            buttonText = followed ? R.string.humuus_followed : followText;
            buttonSelected = followed || applying;
        } else {
            buttonSelected = false;
            buttonText = 0;
        }
        if ((20L & dirtyFlags) != 0L) {
            BindingAdapters.setVerticalText(this.titleView, 0, null, 0, 0, text);
        }
        if ((16L & dirtyFlags) != 0L) {
            // Each cross-axis margin is half the gap between the item's cross-axis size and the
            // view's own size, which centres the view; for example, 56 and 40 pixels give a margin
            // of 8.
            BindingAdapters.setCrossAxisMarginEnd(this.actionButton, (this.actionButton.getResources().getDimension(R.dimen.humuus_setting_item_cross_axis_size) - this.actionButton.getResources().getDimension(R.dimen.humuus_button_mim_width)) / 2.0F);
            this.actionButton.setOnClickListener(this.buttonClickListener);
            this.actionLayout.setOnClickListener(this.layoutClickListener);
            BindingAdapters.setCrossAxisMarginStart(this.infoLayout, (this.infoLayout.getResources().getDimension(R.dimen.humuus_setting_item_cross_axis_size) - this.infoLayout.getResources().getDimension(R.dimen.humuus_post_profile_size)) / 2.0F);
            BindingAdapters.setCrossAxisMarginEnd(this.infoLayout, (this.infoLayout.getResources().getDimension(R.dimen.humuus_setting_item_cross_axis_size) - this.infoLayout.getResources().getDimension(R.dimen.humuus_post_profile_size)) / 2.0F);
            BindingAdapters.setCrossAxisMarginEnd(this.avatarView, (this.avatarView.getResources().getDimension(R.dimen.humuus_setting_item_cross_axis_size) - this.avatarView.getResources().getDimension(R.dimen.humuus_profile_size)) / 2.0F);
            BindingAdapters.setCrossAxisMarginEnd(this.iconView, (this.iconView.getResources().getDimension(R.dimen.humuus_setting_item_cross_axis_size) - this.iconView.getResources().getDimension(R.dimen.humuus_post_profile_size)) / 2.0F);
            this.subtitleView.setOnClickListener(this.replyClickListener);
        }
        // Mask 18 (message or full rebind) applies the values derived above. A fragment-only
        // change skips this step, so the defaults from that path never reach the views.
        if (itemFlags != 0L) {
            this.actionButton.setVisibility(actionVisibility);
            this.actionButton.setClickable(linkOpen);
            this.actionButton.setEnabled(linkOpen);
            this.actionButton.setSelected(buttonSelected);
            BindingAdapters.setVerticalText(this.actionButton, buttonText, null, 0, 0, null);
            this.actionLayout.setClickable(action);
            this.actionLayout.setEnabled(action);
            this.avatarView.setVisibility(avaVisibility);
            this.iconView.setVisibility(iconVisibility);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((19L & dirtyFlags) != 0L) {
            // The avatar uses a rounded-corner placeholder with the general corner radius, and the
            // icon a circular placeholder; a null media is still passed on to loadImage.
            BindingAdapters.loadImage(this.avatarView, fragment, null, 0, avaMedia, 0, 0.0F, null, null, "xxl", R.drawable.humuus_shape_corner_placeholder, this.avatarView.getResources().getDimension(R.dimen.humuus_general_corner), 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.iconView, fragment, null, 0, iconMedia, 0, 0.0F, null, Boolean.TRUE, "xxl", R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }


    /**
     * Bit 1 is only in mask 19, so a new fragment reloads the images but leaves visibility and
     * button state unchanged.
     */
    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Bit 2 is in masks 18 and 19, so a new message recomputes every row value and reloads both
     * images.
     */
    @Override
    public void setViewModel(@Nullable NotificationMessage viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }


    /**
     * Bit 8 is in no mask of executeBindings, so a new center view model changes no view; it is
     * read only when the subtitle or the action button is tapped.
     */
    @Override
    public void setItem(@Nullable NotificationCenterViewModel item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 16 alone is enough because every mask except 34816 includes it, and 34816's bits are
     * derived from mask 18 within the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        requestRebind();
    }


    /**
     * Ids 13, 24, 7 and 50 match the ids the setters announce; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 13 ->
                    setFragment((Fragment) variable);

            case 24 ->
                    setViewModel((NotificationMessage) variable);

            case 7 ->
                    setText((SpannableString) variable);
            case 50 ->
                    setItem((NotificationCenterViewModel) variable);
            default ->
                    variableSet = false;
        }
        return variableSet;
    }

    /**
     * No LiveData is registered here, so there are no field changes to handle.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
