/*
 * Binds an AccountHolderItem, a Fragment and a ContactActionListener to a recommended-account row
 * made of a profile image, title, subtitle and action button. Each setter stores its value, sets
 * its own bit in dirtyFlags and asks for a rebind. executeBindings later takes and clears the
 * flags under the lock and updates only the views whose mask matches. A full invalidation sets a
 * bit that every mask includes, so it redraws everything and attaches the three click listeners.
 * Clicks come back through ClickHandler into _internalCallbackOnClick, which passes the current
 * item to the current action handler.
 */
package app.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.model.MediaBo;

import callback.ClickHandler;

import contact.AccountHolderItem;
import contact.ContactActionListener;

import com.solranor.humuus.componet.AccountRecommendLayout;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class AccountRecommendBinding extends RecommendImageBinding implements ClickHandler.ClickCallback {

    /**
     * Tells mapBindings to put the view with id recommendLayout into slot 6 of its 7-slot array,
     * where the constructor casts it to AccountRecommendLayout; the slot numbers here and in the
     * casts must agree.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.recommendLayout, 6);
    }

    /**
     * Bit 1 is the fragment, bit 2 the action handler, bit 4 the feed item and bit 8 a full
     * invalidation. It starts at -1 (all bits), but the constructor's invalidateAll replaces that
     * with 8.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final VerticalTextAppearanceView titleView, subtitleView;
    @NonNull
    public final VerticalMaterialButton actionButton;

    @Nullable
    public final View.OnClickListener avatarFullClickListener, rootClickListener, buttonClickListener;

    public AccountRecommendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
    }

    private AccountRecommendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[1], (AccountRecommendLayout) bindings[6]);
        this.avatar.setTag(null);
        this.badge.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (VerticalTextAppearanceView) bindings[3];
        this.subtitleView.setTag(null);
        this.actionButton = (VerticalMaterialButton) bindings[4];
        this.actionButton.setTag(null);
        setRootTag(root);
        // The number given to each ClickHandler selects its case in _internalCallbackOnClick: 1 is the root, 2
        // the action button, 3 the avatar.
        this.avatarFullClickListener = new ClickHandler(this, 3);
        this.rootClickListener = new ClickHandler(this, 1);
        this.buttonClickListener = new ClickHandler(this, 2);
        // Sets the full-invalidation bit, so the first executeBindings draws every view and
        // installs the click listeners.
        invalidateAll();
    }

    @Override
    public void setFeedItem(@Nullable AccountHolderItem feedItem) {
        this.feedItem = feedItem;
        synchronized (this) {
            // Bit 4 falls in both the 0xd and 0xc masks, so a new item reloads the image and
            // rebinds the texts and button state, but does not reattach the click listeners.
            dirtyFlags |= 1 << 2; // 4.

        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 1 lies only in the 0xd mask, so a new fragment reloads just the profile image.
            dirtyFlags |= 1; // 1.

        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable ContactActionListener actionHandler) {
        this.actionHandler = actionHandler;
        synchronized (this) {
            // No mask in executeBindings includes bit 2. _internalCallbackOnClick reads actionHandler at click
            // time, so a new handler takes effect without a rebind.
            dirtyFlags |= 1 << 1; // 2.

        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int typeIndex) {
        // No observable fields are tracked, so every change report is declined.
        return switch (index) {
            default -> false;
        };
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Dispatches by the same ids the setters pass to notifyPropertyChanged (13 fragment, 18
        // action handler, 1 feed item); any other id returns false so the caller knows it was not
        // taken, and a value of the wrong type fails its cast.
        return switch (variableId) {
            case 13 -> {
                setFragment((Fragment) value);
                yield true;
            }
            case 18 -> {
                setActionHandler((ContactActionListener) value);
                yield true;
            }
            case 1 -> {
                setFeedItem((AccountHolderItem) value);
                yield true;
            }
            default -> false;
        };
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced; nothing is lost because bit 8
            // is part of every mask executeBindings tests.
            dirtyFlags = 1 << 3; // 8.

        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        MediaBo profile;
        boolean actionEnable = false;
        SpannableString descSpan = null;
        boolean actionSelect = false;
        int subtitleVisibility = View.VISIBLE;
        int buttonText = 0;
        String nickname = null;

        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.fragment;
        AccountHolderItem feedItem = this.feedItem;
        // Masks: 0xd is fragment, feed item or full invalidation; 0xc is feed item or full
        // invalidation; 0x8 is full invalidation only.
        if ((dirtyFlags & 0xdL) != 0) {

            profile = feedItem != null ? feedItem.profile : null;

        }
        else {

            profile = null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With a null item the defaults stand: no nickname, label resource 0, button not
            // selected, subtitle INVISIBLE, and since buttonPending stays false the button ends up
            // enabled.
            if (feedItem != null) {
                // read actionSelect
                actionSelect = feedItem.buttonSelected;
                // read actionText
                buttonText = feedItem.buttonLabelRes;
                // read nickname
                nickname = feedItem.nickname;
                // read actionEnable
                actionEnable = feedItem.buttonPending;
                // read descSpan
                descSpan = feedItem.descriptionSpannableString;
            }

            if ((dirtyFlags & 0xcL) != 0) {
                if (descSpan != null) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // The button is usable only while the item is not pending: buttonPending true gives
            // actionEnable false, so the button is neither clickable nor enabled.
            actionEnable = !actionEnable;
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // description.
            subtitleVisibility = descSpan != null ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are set only on a full invalidation; they never need replacing because
            // each ClickHandler reads the handler and item when the click happens.
            this.avatar.setOnClickListener(this.avatarFullClickListener);
            this.rootLayout.setOnClickListener(this.rootClickListener);
            this.actionButton.setOnClickListener(this.buttonClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Loads the item's profile into the badge view with a circular placeholder; this also
            // reruns when only the fragment changes.
            BindingAdapters.loadImage(this.badge, fragment, null, 0, profile, 0, 0, null, true, null, R.drawable.humuus_shape_circle_placeholder, 0, 0, 0, 0, 0);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.bindText(this.titleView, 0, nickname, 0, 0, null);
            this.subtitleView.setVisibility(subtitleVisibility);
            BindingAdapters.bindText(this.subtitleView, 0, null, 0, 0, descSpan);
            this.actionButton.setSelected(actionSelect);
            this.actionButton.setClickable(actionEnable);
            this.actionButton.setEnabled(actionEnable);
            // The label is passed as a resource id, while the title gets a plain string and the
            // subtitle the spannable.
            BindingAdapters.bindText(this.actionButton, buttonText, null, 0, 0, null);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int index, View v) {
        // Each case reads the handler and item at click time, does nothing when no handler is set,
        // and passes the item even if it is null; 1 calls onItemSelected, 2 onButtonClick, 3
        // onImageButtonClick.
        switch (index) {
            case 1: {
                ContactActionListener actionHandler = this.actionHandler;
                AccountHolderItem feedItem = this.feedItem;
                boolean actionHandlerValue = actionHandler != null;
                if (actionHandlerValue) {
                    actionHandler.onItemSelected(feedItem);
                }
                break;
            }
            case 2: {
                ContactActionListener actionHandler = this.actionHandler;
                AccountHolderItem feedItem = this.feedItem;
                boolean actionHandlerValue = actionHandler != null;
                if (actionHandlerValue) {
                    actionHandler.onButtonClick(feedItem);
                }
                break;
            }
            case 3: {
                ContactActionListener actionHandler = this.actionHandler;
                AccountHolderItem feedItem = this.feedItem;
                boolean actionHandlerValue = actionHandler != null;
                if (actionHandlerValue) {
                    actionHandler.onImageButtonClick(feedItem);
                }
                break;
            }
        }
    }

}
