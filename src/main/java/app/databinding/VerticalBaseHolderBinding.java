/*
 * Abstract binding for the vertical base holder layout. It keeps eight views passed in by a
 * subclass: two icons, two FrameLayout containers, two vertical text views, a SwitchCompat and a
 * divider. It also carries three bindable inputs: an ItemListener, a BaseHolderItem and the
 * hosting Fragment, which subclasses set through the abstract setters and the getters return as
 * stored. inflate builds the binding from R.layout.humuus_vertical_base_holder with the default
 * component and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BaseHolderItem;
import com.solranor.humuus.componet.ItemListener;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public abstract class VerticalBaseHolderBinding extends ViewDataBinding {

    // inputs
    @Nullable
    @Bindable
    protected ItemListener firstModel;

    @Nullable
    @Bindable
    protected BaseHolderItem secondModel;

    @Nullable
    @Bindable
    protected Fragment fragment;


    // views
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final FrameLayout firstContainer;
    @NonNull
    public final VerticalTextAppearanceView firstText;
    @NonNull
    public final FrameLayout secondContainer;
    @NonNull
    public final VerticalTextAppearanceView secondText;
    @NonNull
    public final SwitchCompat toggleSwitch;
    @NonNull
    public final View divider;


    public VerticalBaseHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView firstIcon, ImageView secondIcon, FrameLayout firstContainer, VerticalTextAppearanceView firstText
    , FrameLayout secondContainer, VerticalTextAppearanceView secondText, SwitchCompat toggleSwitch, View divider
    ) {
        // Each view goes into the field of the matching parameter, so a subclass must pass the
        // views in this parameter order for each field to get the right view.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstContainer = firstContainer;
        this.firstText = firstText;
        this.secondContainer = secondContainer;
        this.secondText = secondText;
        this.toggleSwitch = toggleSwitch;
        this.divider = divider;
    }

    public abstract void setFirstModel(@Nullable ItemListener firstModel);
    public abstract void setSecondModel(@Nullable BaseHolderItem secondModel);
    public abstract void setFragment(@Nullable Fragment fragment);


    @NonNull
    public static VerticalBaseHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // The cast fails at run time if the runtime maps this layout to a binding that is not a
        // subclass of this type.
        return (VerticalBaseHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.humuus_vertical_base_holder, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ItemListener getFirstModel() {
        return firstModel;
    }

    public BaseHolderItem getSecondModel() {
        return secondModel;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
