/*
 * Abstract base for a toolbar layout bound to a VerifyBaseViewModel; the toolbar argument is not
 * stored. ButtonToolbarBinding implements setViewModel by storing mViewModel, marking dirty bit
 * 0x2 and requesting a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account2.VerifyBaseViewModel;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarFragmentBinding extends ViewDataBinding {
    public static final int ZERO;
    // variables
    @Bindable
    public VerifyBaseViewModel mViewModel;

    static {
        ZERO = 0;
    }

    public ToolbarFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable VerifyBaseViewModel viewModel);

    public VerifyBaseViewModel getViewModel() {
        return mViewModel;
    }
}
