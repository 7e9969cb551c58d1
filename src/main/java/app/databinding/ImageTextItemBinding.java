/*
 * Binds a list row to an AccountHolderItem. The nickname becomes the title, a spannable
 * description the subtitle and the profile the badge image, and the action button takes its label,
 * selection and enabled state from the item. Setters for fragment, actionHandler and feedItem set
 * dirty bits and request a rebind; executeBindings then updates only the views whose bits are set.
 * Click listeners on the thumbnail, the frame and the action button call onClick with ids 3, 1 and
 * 2, which pass the current feedItem to the matching ContactActionListener method. No observables
 * are tracked, so item changes show only after setFeedItem is called again.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.MediaBo;
import contact.AccountHolderItem;
import contact.ContactActionListener;
import app.callback.ClickHandler;

public class ImageTextItemBinding extends UserImageBinding implements ClickHandler.ClickCallback {

    // views
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @NonNull
    public final VerticalTextAppearanceView subtitleView;
    @NonNull
    public final VerticalMaterialButton actionButton;

    // listeners
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;

    /**
     * Starts at -1 and is replaced by 0x8 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public ImageTextItemBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // Finds six views by tag, slots 0 to 5; no view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private ImageTextItemBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        // Passes 0 local fields because nothing here is observed. Slot 5 becomes the superclass
        // thumbnail and slot 1 its badge.
        super(bindingComponent, root, 0,
                (ImageView) bindings[5],
                (ImageView) bindings[1]);
        this.actionButton = (VerticalMaterialButton) bindings[4];
        this.actionButton.setTag(null);
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.badge.setTag(null);
        this.subtitleView = (VerticalTextAppearanceView) bindings[3];
        this.subtitleView.setTag(null);
        this.thumbnail.setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        // The listeners are built after the views are found and before invalidateAll, so the first
        // executeBindings can attach them.
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 3);
        secondClickListener = new ClickHandler(this, 1);
        thirdClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is the only bit that attaches listeners, and it is also in masks 0xc and
            // 0xd, so a full invalidation sets the listeners and every view.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        // Bit 0x1 appears only in mask 0xd, so a new fragment reloads just the badge image.
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setFeedItem(@Nullable AccountHolderItem feedItem) {
        // Bit 0x4 is in masks 0xc and 0xd, so a new item refreshes the texts, the button state and
        // the badge.
        this.feedItem = feedItem;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable ContactActionListener actionHandler) {
        // Bit 0x2 is in no mask of executeBindings. The handler is read only when a click happens,
        // so replacing it needs no redraw.
        this.actionHandler = actionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a variable id to its typed setter and returns false for any other id. A value of
        // the wrong type fails with ClassCastException.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (18 == variableId) {
            setActionHandler((ContactActionListener) variable);
        } else if (1 == variableId) {
            setFeedItem((AccountHolderItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the superclass was given 0 local fields and nothing is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change made during binding stays pending
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean feedItemButtonSelected = false;
        int feedItemButtonLabelRes = 0;
        String feedItemNickname = null;
        Fragment fragment = this.fragment;
        MediaBo feedItemProfile = null;
        int descriptionSpannableStringDatabindingVisibility = 0;
        AccountHolderItem feedItem = this.feedItem;
        SpannableString feedItemDescriptionSpannableString = null;
        boolean descriptionSpannableStringNonNull = false;
        boolean feedItemButtonPendingInv = false;
        boolean feedItemButtonPending = false;

        /*
         *  Resolve the all variable's observable value & expressions
         */

        if ((dirtyFlags & 0xdL) != 0) {

                    // The profile is also read on fragment changes (mask 0xd), because the badge
                    // load takes both the fragment and the profile.
                    if(feedItem != null) {
                        // read feedItem.profile
                        feedItemProfile = feedItem.profile;
                    }
        }
        // Mask 0xc covers feedItem and full invalidation. A null item leaves the defaults, so the
        // button ends up unselected and enabled and the subtitle INVISIBLE.
        if ((dirtyFlags & 0xcL) != 0) {

                    if(feedItem != null) {
                        // read feedItem.buttonSelected
                        feedItemButtonSelected = feedItem.buttonSelected;
                        // read feedItem.buttonLabelRes
                        feedItemButtonLabelRes = feedItem.buttonLabelRes;
                        // read feedItem.nickname
                        feedItemNickname = feedItem.nickname;
                        // read feedItem.buttonPending
                        feedItemButtonPending = feedItem.buttonPending;
                        // read feedItem.descriptionSpannableString
                        feedItemDescriptionSpannableString = feedItem.descriptionSpannableString;
                    }

                // read !feedItem.buttonPending
                feedItemButtonPendingInv = !feedItemButtonPending;
                // read feedItem.descriptionSpannableString != null
                descriptionSpannableStringNonNull = (feedItemDescriptionSpannableString) != (null);

                if ((dirtyFlags & 0xcL) != 0) {
                if(descriptionSpannableStringNonNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read feedItem.descriptionSpannableString != null ? View.VISIBLE : View.INVISIBLE
                descriptionSpannableStringDatabindingVisibility = descriptionSpannableStringNonNull ? View.VISIBLE : View.INVISIBLE;
        }

        // Listeners are attached only on full invalidation because the listener objects never
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(thirdClickListener);
            this.frame.setOnClickListener(secondClickListener);
            this.thumbnail.setOnClickListener(firstClickListener);
        }
        // A pending button is made both unclickable and disabled. For example, buttonPending true
        // gives clickable false and enabled false.
        if ((dirtyFlags & 0xcL) != 0) {
            this.actionButton.setSelected(feedItemButtonSelected);
            this.actionButton.setClickable(feedItemButtonPendingInv);
            this.actionButton.setEnabled(feedItemButtonPendingInv);
            // The label is passed as a resource id with null text, while the subtitle uses only
            // the spannable argument.
            BindingAdapters.setTextStyled(this.actionButton, feedItemButtonLabelRes, null, 0, 0, null);
            BindingAdapters.setTextStyled(this.subtitleView, 0, null, 0, 0, feedItemDescriptionSpannableString);
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // description.
            this.subtitleView.setVisibility(descriptionSpannableStringDatabindingVisibility);
            BindingAdapters.setTextStyled(this.titleView, 0, feedItemNickname, 0, 0, null);
        }
        // Mask 0xd covers fragment, feedItem and full invalidation.
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.loadImage(this.badge, fragment, null, 0, feedItemProfile, 0, 0.0f, null, Boolean.TRUE, null, R.drawable.humuus_shape_circle_placeholder, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, View sourceView) {
        // Each case copies actionHandler and feedItem into locals before the null check, so the
        // check and the call see the same handler. A null handler makes the click do nothing,
        // while a null feedItem is still passed on.
        switch (callbackId) {
                case 1: {
                    // localize variables for thread safety
                    // actionHandler
                    ContactActionListener actionHandler = this.actionHandler;
                    // feedItem
                    AccountHolderItem feedItem = this.feedItem;
                    // actionHandler != null
                    boolean actionHandlerJavaLangObjectNull = (actionHandler) != (null);

                    if (actionHandlerJavaLangObjectNull) {
                        actionHandler.onItemClick(feedItem);
                    }
                    break;
                }
                case 2: {
                    // localize variables for thread safety
                    // actionHandler
                    ContactActionListener actionHandler = this.actionHandler;
                    // feedItem
                    AccountHolderItem feedItem = this.feedItem;
                    // actionHandler != null
                    boolean actionHandlerJavaLangObjectNull = (actionHandler) != (null);

                    if (actionHandlerJavaLangObjectNull) {
                        actionHandler.onActionClick(feedItem);
                    }
                    break;
                }
                case 3: {
                    // localize variables for thread safety
                    // actionHandler
                    ContactActionListener actionHandler = this.actionHandler;
                    // feedItem
                    AccountHolderItem feedItem = this.feedItem;
                    // actionHandler != null
                    boolean actionHandlerJavaLangObjectNull = (actionHandler) != (null);

                    if (actionHandlerJavaLangObjectNull) {
                        actionHandler.onThumbnailClick(feedItem);
                    }
                    break;
                }
        }
    }
    // flag mapping
        // flag 0 (0x1L): fragment
        // flag 1 (0x2L): actionHandler
        // flag 2 (0x4L): feedItem
        // flag 3 (0x8L): null
        // flag 4 (0x10L): feedItem.descriptionSpannableString != null ? View.VISIBLE : View.INVISIBLE
        // flag 5 (0x20L): feedItem.descriptionSpannableString != null ? View.VISIBLE : View.INVISIBLE
}
