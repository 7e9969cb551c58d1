/*
 * Abstract binding for R.layout.humuus_holder_horizontal_icon_name that exposes an icon ImageView
 * and a label text view and declares no bindable variables. inflate returns the binding for that
 * layout, built with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageTextBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final ImageView icon;
    @NonNull public final MaterialTextView label;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged.
     */
    public ImageTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, MaterialTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return ViewDataBinding.<ImageTextBinding>inflateInternal(inflater, R.layout.humuus_holder_horizontal_icon_name, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
