/*
 * Abstract binding for R.layout.humuus_privacy_dialog. Its constructor receives a container, two
 * buttons and a title, and titleView is the view it exposes as a field. inflate builds the binding
 * for that layout with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class VerticalButtonBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final VerticalTextAppearanceView titleView;

    public VerticalButtonBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, VerticalMaterialButton firstButton, VerticalTextAppearanceView titleView, VerticalMaterialButton secondButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

    @NonNull
    public static VerticalButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters.
        return ViewDataBinding.<VerticalButtonBinding>inflateInternal(inflater, R.layout.humuus_privacy_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
