/*
 * Abstract binding for the humuus_holder_animation layout that exposes its single ImageView as
 * image. AnimationBindingImpl extends it and supplies that view from slot 1 of its bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final ImageView image;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * localFieldCount is passed to ViewDataBinding unchanged.
     */
    public ImageBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);

        image = imageView;
    }

    @NonNull
    public static ImageBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Returns the binding generated for humuus_holder_animation, built with the default
        // DataBindingComponent.
        return ViewDataBinding.<ImageBindingBase>inflateInternal(inflater, R.layout.humuus_holder_animation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
