/*
 * Abstract base for a layout with a container and one vertical text view, bound to a ChatBo item
 * and a Fragment. Only the vertical text view is stored. The concrete subclass implements both
 * setters, and the getters return the @Bindable fields as last assigned, or null before any
 * assignment.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.verticalwidget.VerticalTextAppearanceView;
import app.model.ChatBo;

public abstract class VerticalTextFragmentBinding extends ViewDataBinding {
    public static final int ZERO;
    // variables
    @Bindable
    public ChatBo mItem;
    @Bindable
    public Fragment mFragment;
    // views
    @NonNull
    public final VerticalTextAppearanceView verticalText;

    static {
        ZERO = 0;
    }

    public VerticalTextFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, VerticalTextAppearanceView verticalText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.verticalText = verticalText;
    }
    public abstract void setItem(@Nullable ChatBo item);
    public abstract void setFragment(@Nullable Fragment fragment);

    public ChatBo getItem() {
        return mItem;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
