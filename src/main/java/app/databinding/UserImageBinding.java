/*
 * Abstract base for account row bindings such as ImageTextItemBinding. It holds a thumbnail and a
 * badge ImageView, plus the fragment, feedItem and actionHandler variables that subclasses store
 * through the abstract setters and read when binding and handling clicks. The getters return the
 * protected fields as stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import contact.AccountHolderItem;
import contact.ContactActionListener;

public abstract class UserImageBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final ImageView thumbnail;

    @NonNull public final ImageView badge;

    /**
     * Protected so that subclasses can write them in their setters and read them when binding.
     * Each is null until assigned.
     */
    @Bindable protected Fragment fragment;
    @Bindable protected AccountHolderItem feedItem;
    @Bindable protected ContactActionListener actionHandler;

    /**
     * Subclasses pass in the views they found, and the base keeps them as thumbnail and badge.
     */
    public UserImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView thumbnail, ImageView badge) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.badge = badge;
    }

    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setFeedItem(@Nullable AccountHolderItem feedItem);
    public abstract void setActionHandler(@Nullable ContactActionListener actionHandler);

    public Fragment getFragment() {
        return fragment;
    }

    public AccountHolderItem getFeedItem() {
        return feedItem;
    }

    public ContactActionListener getActionHandler() {
        return actionHandler;
    }
}
