/*
 * Abstract binding for the check-box holder layout, carrying one bindable CheckBoxItem that a
 * subclass stores through setCheckBoxModel and that getCheckBoxModel returns; inflate creates it
 * from R.layout.humuus_holder_check_box with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.CheckBoxItem;
import com.solranor.imgs.R;

public abstract class CheckBoxHolderBinding extends ViewDataBinding {

    // inputs
    @Nullable
    @Bindable
    protected CheckBoxItem checkBoxModel;

    public CheckBoxHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCheckBoxModel(@Nullable CheckBoxItem checkBoxModel);


   @NonNull
   public static CheckBoxHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // The cast succeeds only if the runtime maps this layout to a subclass of this type.
        return (CheckBoxHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.humuus_holder_check_box, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

    public CheckBoxItem getCheckBoxModel() {
        return checkBoxModel;
    }
}
