/*
 * Abstract binding base that holds the single vertical text view of its layout. It inflates that
 * layout with the default binding component, and subclasses supply the view from their mapped
 * bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TextAppearanceBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    @NonNull
    public final VerticalTextAppearanceView appearanceView;
    public TextAppearanceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalTextAppearanceView appearanceView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appearanceView = appearanceView;
    }

    /**
     * Inflates the dialog holder layout into the given parent, attaching it only when attachToRoot
     * is true.
     */
    @NonNull
    public static TextAppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<TextAppearanceBinding>inflateInternal(inflater, R.layout.humuus_vertical_list_dialog_holder, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
