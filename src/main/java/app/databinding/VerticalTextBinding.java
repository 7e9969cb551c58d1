/*
 * Abstract binding for the humuus_gender_view layout. It holds the title, icon and divider views
 * plus bindable title, icon and enabled values. Subclasses implement the setters that apply these
 * values, and the getters return what was last stored, which is null until set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class VerticalTextBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @Bindable
    public String mTitle;
    @Bindable
    public Drawable mIcon;
    /**
     * Boxed Boolean, so null is a value distinct from false and is the state before setEnabled
     * runs.
     */
    @Bindable
    public Boolean mEnabled;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Views must be passed in the order title, icon, divider.
     */
    public VerticalTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalTextAppearanceView titleView, ImageView iconView, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.dividerView = dividerView;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setIcon(@Nullable Drawable icon);

    public abstract void setEnabled(@Nullable Boolean enabled);

    @NonNull
    public static VerticalTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_gender_view with the default component.
        return ViewDataBinding.<VerticalTextBinding>inflateInternal(inflater, R.layout.humuus_gender_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public Boolean getEnabled() {
        return mEnabled;
    }
}
