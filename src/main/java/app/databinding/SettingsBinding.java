/*
 * Base binding for a username input screen that keeps a back button, an input field, and label and
 * value texts. Its bindable inputs are a view model listener, a member variant and a loading flag.
 * A subclass implements the three setters and applies the values. The static inflate creates an
 * unattached binding from the input layout with the default component.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.InputListener;
import app.util2.Variant;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class SettingsBinding extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final HumuusImageButton backButton;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final VerticalTextAppearanceView labelView;
    @NonNull
    public final VerticalTextAppearanceView valueView;
    @Bindable
     public InputListener mViewModel;
    @Bindable
     public Variant mMember;
    /**
     * Stays false until setLoading is called.
     */
    @Bindable
     public boolean mLoading;

    public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView backBtn
        , ScrollView bodyScrollView
        , HumuusImageButton backButton
        , MaterialToolbar toolbar
        , TextInputEditText inputField
        , VerticalTextAppearanceView labelView
        , VerticalTextAppearanceView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.inputField = inputField;
        this.labelView = labelView;
        this.valueView = valueView;
    }
    public abstract void setViewModel(@Nullable InputListener viewModel);
    public abstract void setMember(@Nullable Variant member);
    public abstract void setLoading(boolean loading);

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false means the root's XML layout parameters are not
        // applied here; the caller adds the root to a parent.
        return ViewDataBinding.<SettingsBinding>inflateInternal(inflater, R.layout.humuus_input_username_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public InputListener getViewModel() {
        return mViewModel;
    }

    public Variant getMember() {
        return mMember;
    }

    public boolean getLoading() {
        return mLoading;
    }
}
