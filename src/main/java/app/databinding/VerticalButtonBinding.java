package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public abstract class VerticalButtonBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final VerticalTextAppearanceView titleView;

    public VerticalButtonBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, VerticalMaterialButton firstButton, VerticalTextAppearanceView titleView, VerticalMaterialButton secondButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

}
