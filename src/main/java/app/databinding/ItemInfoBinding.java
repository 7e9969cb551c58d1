/*
 * Fills an item row with three vertical text views: an account link built from an AccountSimpleBo,
 * and a post's text and relative creation time from a PostBo. It also sets a long-click listener
 * on the subtitle. Each setter stores its value in the base field, sets its own bit in
 * pendingFlags and asks for a rebind. executeBindings then takes the bits and updates only the
 * views whose inputs changed. No observable fields are tracked, so onFieldChange always returns
 * false.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.TextCopyLongClickListener;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.callback.ClickHandler;
import app.model.AccountSimpleBo;
import app.model.PostBo;
import app.util2.DateFormatter;
import app.util2.LinkClickHandler;

public class ItemInfoBinding extends OptionSelectorBinding implements ClickHandler.ClickCallback {

    /**
     * Bits: 0x1 long-click listener, 0x2 account, 0x4 post, 0x8 full rebind. It stays all ones
     * until the constructor's invalidateAll sets 0x8.
     */
    public long pendingFlags = -1L;

    @NonNull
    public final VerticalTextAppearanceView titleView;
    @NonNull
    public final VerticalTextAppearanceView subtitleView;
    @NonNull
    public final VerticalTextAppearanceView valueView;
    @Nullable
    public final View.OnClickListener subtitleClickListener;

    public ItemInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all four slots (the root and three text views) are filled from
        // tagged views in the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private ItemInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (VerticalTextAppearanceView) bindings[2];
        this.subtitleView.setTag(null);
        this.valueView = (VerticalTextAppearanceView) bindings[3];
        this.valueView.setTag(null);
        setRootTag(root);
        // listeners
        subtitleClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setLoadingState((TextCopyLongClickListener) variable);
        }
        else if (29 == variableId) {
            setOptionGroup((AccountSimpleBo) variable);
        }
        else if (28 == variableId) {
            setSelectedOption((PostBo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoadingState(@Nullable TextCopyLongClickListener LoadingState) {
        this.mLoadingState = LoadingState;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setSelectedOption(@Nullable PostBo SelectedOption) {
        this.mSelectedOption = SelectedOption;
        synchronized(this) {
            pendingFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setOptionGroup(@Nullable AccountSimpleBo OptionGroup) {
        this.mOptionGroup = OptionGroup;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        TextCopyLongClickListener LoadingState = this.mLoadingState;
        AccountSimpleBo OptionGroup = this.mOptionGroup;
        PostBo SelectedOption = this.mSelectedOption;
        String selectedOptionText = null;
        String accountLink;

        // Mask 0xa covers a new account or a full rebind. With no account, the link is built from
        // id 0 and a null title.
        if ((dirtyFlags & 0xaL) != 0) {
            String groupTitle;
            long groupId;
            if (OptionGroup != null) {
                groupTitle = OptionGroup.getTitle();
                groupId = OptionGroup.getAccountId();
            } else {
                groupId = 0;
                groupTitle = null;
            }
            accountLink = LinkClickHandler.INSTANCE.buildAccountLink(groupId, groupTitle);
        } else {
            accountLink = null;
        }
        // Mask 0xc covers a new post or a full rebind; other passes skip the text and time work.
        long textFlags = dirtyFlags & 0xcL;
        String relativeTime;
        int textVisibility;
        if (textFlags != 0) {
            long createTime;
            if (SelectedOption != null) {
                selectedOptionText = SelectedOption.getText();
                createTime = SelectedOption.getCreateTime();
            } else {
                // A missing post gives a null text and a creation time of 0, which is still
                // formatted as a relative time.
                createTime = 0;
            }
            boolean textEmpty = TextUtils.isEmpty(selectedOptionText);
            relativeTime = DateFormatter.INSTANCE.formatRelativeTime(getRoot().getContext(), createTime, true);
            if (textFlags != 0) {
                dirtyFlags |= textEmpty ? 0x20L : 0x10L;
            }
            // For example, a null or empty post text hides the subtitle with GONE, while any other
            // text shows it.
            textVisibility = textEmpty ? View.GONE : View.VISIBLE;
        } else {
            // These fallbacks are never applied, because the block that uses them checks the same
            // 0xc mask.
            textVisibility = View.VISIBLE;
            relativeTime = null;
        }
        // Link clickability and the click listener are set only on a full rebind, since neither
        // depends on a variable.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.bindLinkClickable(this.titleView, true);
            BindingAdapters.bindLinkClickable(this.subtitleView, true);
            this.subtitleView.setOnClickListener(this.subtitleClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.bindVerticalText(this.titleView, 0, accountLink, 0, 0, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.subtitleView.setVisibility(textVisibility);
            BindingAdapters.bindVerticalText(this.subtitleView, 0, selectedOptionText, 0, 0, null);
            BindingAdapters.bindVerticalText(this.valueView, 0, relativeTime, 0, 0, null);
        }
        // Mask 0x9 covers a new listener or a full rebind; a null listener is passed on as is.
        if ((dirtyFlags & 0x9L) != 0) {
            this.subtitleView.setOnLongClickListener(LoadingState);
        }
    }

    @Override
    public final void onClick(int callbackId, View callbackArg_0) {
    }
}
