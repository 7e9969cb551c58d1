/*
 * Abstract binding for a notification center item layout. It holds the title, subtitle, icon and
 * action button views plus four bindable variables: a SpannableString text, a Fragment, a
 * NotificationMessage and a NotificationCenterViewModel. Subclasses implement the setters and
 * apply the values to the views. The getters return whatever was last stored, which is null before
 * any setter runs.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.NotificationMessage;
import notification.NotificationCenterViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class DetailBinding extends ViewDataBinding {
    /**
     * These view references are final and come from the subclass constructor, which takes them
     * from its mapped view array.
     */
    @NonNull
    public final VerticalTextAppearanceView subtitleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final VerticalMaterialButton actionButton;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    /**
     * The bindable fields are written only by subclass setters and stay null until set.
     */
    @Bindable
    public SpannableString mText;
    @Bindable
    public Fragment mFragment;
    @Bindable
    public NotificationMessage mViewModel;
    @Bindable
    public NotificationCenterViewModel mItem;
    public static final int DEFAULT_INDEX = 0;

    /**
     * The parameter order (title, action button, icon, subtitle) differs from the field order, so
     * callers must pass views in this constructor order.
     */
    public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalTextAppearanceView titleView, VerticalMaterialButton actionButton,
        ImageView iconView, VerticalTextAppearanceView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    public abstract void setText(@Nullable SpannableString text);

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setViewModel(@Nullable NotificationMessage viewModel);

    public abstract void setItem(@Nullable NotificationCenterViewModel item);

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_holder_notification_center_item with the default component; root and
        // attachToRoot behave as in LayoutInflater.inflate.
        return ViewDataBinding.<DetailBinding>inflateInternal(inflater, R.layout.humuus_holder_notification_center_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SpannableString getText() {
        return mText;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public NotificationMessage getViewModel() {
        return mViewModel;
    }

    public NotificationCenterViewModel getItem() {
        return mItem;
    }
}
