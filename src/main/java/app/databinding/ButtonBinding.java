package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalMaterialButton;

/**
 * Base binding for a single button. The button argument is not stored, so it exposes no view
 * fields.
 */
public abstract class ButtonBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    public ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, VerticalMaterialButton button) {
        super(_bindingComponent, _root, _localFieldCount);

    }
}
