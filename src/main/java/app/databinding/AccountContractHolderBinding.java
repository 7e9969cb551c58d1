/*
 * Abstract data-binding class for the account contract holder layout, holding final references to
 * eight views and three bindable variables: a fragment, an AccountHolderItem event handler and a
 * ContactActionListener callback handler. Callers get an instance from inflate, which asks
 * ViewDataBinding.inflateInternal for humuus_holder_account_4_contract with the default binding
 * component. Variables go in through the abstract setters that a concrete subclass implements. The
 * getters only return the protected fields as they stand, so each reads null until something
 * assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import contact.AccountHolderItem;
import contact.ContactActionListener;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.humuus.componet.HorizontalCenterCheckbox;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public abstract class AccountContractHolderBinding extends ViewDataBinding {
    @Bindable
    protected Fragment fragment;
    @Bindable
    protected AccountHolderItem eventHandler;
    @Bindable
    protected ContactActionListener callbackHandler;

    @NonNull
    public final VerticalMaterialButton actionButton;

    @NonNull
    public final HorizontalCenterCheckbox checkbox;

    @NonNull
    public final VerticalTextAppearanceView helpButton;

    @NonNull
    public final HumuusImageButton logoImage;

    @NonNull
    public final VerticalTextAppearanceView subtitleView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final VerticalMaterialButton submitButton;

    @NonNull
    public final VerticalTextAppearanceView titleView;

    /**
     * The concrete subclass passes in views it has already resolved from the layout, and the final
     * fields keep them for the life of the binding; _localFieldCount goes to ViewDataBinding and
     * sets how many observable fields the binding can track.
     */
    public AccountContractHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalMaterialButton actionButton, HorizontalCenterCheckbox checkbox, VerticalTextAppearanceView helpButton
        , HumuusImageButton logoImage, VerticalTextAppearanceView subtitleView, ImageView imageView
        , VerticalMaterialButton submitButton, VerticalTextAppearanceView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.checkbox = checkbox;
        this.helpButton = helpButton;
        this.logoImage = logoImage;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.submitButton = submitButton;
        this.titleView = titleView;
    }

    @NonNull
    public static AccountContractHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast only holds if the layout is registered to a subclass of this type; root may be
        // null when the view is not to be attached.
        return (AccountContractHolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_holder_account_4_contract, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Abstract setters: the getters below return only what an implementing subclass stores in the
     * protected fields.
     */
    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setEventHandler(@Nullable AccountHolderItem eventHandler);

    public abstract void setCallbackHandler(@Nullable ContactActionListener callbackHandler);

    public Fragment getFragment() {
        return fragment;
    }

    public AccountHolderItem getEventHandler() {
        return eventHandler;
    }

    public ContactActionListener getCallbackHandler() {
        return callbackHandler;
    }
}
