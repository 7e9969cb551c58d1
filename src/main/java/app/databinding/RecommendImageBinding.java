/*
 * Abstract binding for R.layout.humuus_holder_post_account_recommend. It exposes an avatar, a
 * badge and an AccountRecommendLayout, and declares the fragment, feedItem and actionHandler
 * variables with the same types as UserImageBinding, without extending it. Subclasses implement
 * the setters, and the getters only return the protected fields. inflate builds the binding for
 * that layout with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.AccountRecommendLayout;

import contact.AccountHolderItem;
import contact.ContactActionListener;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecommendImageBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final ImageView avatar;

    @NonNull public final ImageView badge;

    @NonNull public final AccountRecommendLayout recommendLayout;

    /**
     * Protected so that subclass setters can store the values. Each is null until assigned, and
     * the getters return them unchanged.
     */
    @Bindable protected Fragment fragment;
    @Bindable protected AccountHolderItem feedItem;
    @Bindable protected ContactActionListener actionHandler;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged.
     */
    public RecommendImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatar, ImageView badge, AccountRecommendLayout recommendLayout) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.badge = badge;
        this.recommendLayout = recommendLayout;
    }

    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setFeedItem(@Nullable AccountHolderItem feedItem);
    public abstract void setActionHandler(@Nullable ContactActionListener actionHandler);

    @NonNull
    public static RecommendImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return ViewDataBinding.<RecommendImageBinding>inflateInternal(inflater, R.layout.humuus_holder_post_account_recommend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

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
