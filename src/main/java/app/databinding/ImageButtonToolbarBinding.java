/*
 * Abstract base for the gender input layout humuus_input_gender_frag. It stores the image button,
 * holds a bindable InputGenderViewModel, and offers an inflate that builds the concrete binding.
 * The container and toolbar passed to the constructor are not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account2.InputGenderViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageButtonToolbarBinding extends ViewDataBinding {
    public static final int ZERO;
    // views
    @NonNull
    public final HumuusImageButton imageButton;
    // variables
    @Bindable
    public InputGenderViewModel mViewModel;

    static {
        ZERO = 0;
    }

    public ImageButtonToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , HumuusImageButton imageButton
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageButton = imageButton;
    }
    public abstract void setViewModel(@Nullable InputGenderViewModel viewModel);

    @NonNull
    public static ImageButtonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root gets no layout parameters from a
        // parent and the caller must add it to a view hierarchy itself.
        return ViewDataBinding.<ImageButtonToolbarBinding>inflateInternal(inflater, R.layout.humuus_input_gender_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public InputGenderViewModel getViewModel() {
        return mViewModel;
    }
}
