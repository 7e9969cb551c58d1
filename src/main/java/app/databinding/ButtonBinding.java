/*
 * Abstract data-binding class for a layout built around a vertical material button. It keeps no
 * view fields and no bound variables, so any binding logic belongs to a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalMaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ButtonBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * The button argument is accepted but not stored, so the button can only be reached through
     * the root view.
     */
    public ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, VerticalMaterialButton button) {
        super(_bindingComponent, _root, _localFieldCount);

    }

    @NonNull
    public static ButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to ViewDataBinding.inflateInternal with the default binding component, so the
        // data-binding runtime picks the concrete class for this layout. When attachToRoot is true
        // the view is added to root; when false, root only supplies layout params.
        return ViewDataBinding.<ButtonBinding>inflateInternal(inflater, R.layout.humuus_holder_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
