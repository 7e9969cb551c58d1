package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

/**
 * Binding for a layout with one appearance view; the view is passed in once and, being final, is
 * never replaced.
 */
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

}
