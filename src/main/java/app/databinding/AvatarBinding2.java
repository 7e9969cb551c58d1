/*
 * Abstract binding for the humuus_holder_square_image layout. It exposes the layout's avatar
 * ImageView and declares setters for a Fragment and an image MediaBo, which concrete bindings
 * implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ImageBo;
import app.model.MediaBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class AvatarBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final ImageView avatar;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * localFieldCount is the number of observable fields the subclass watches. It is passed on to
     * ViewDataBinding unchanged.
     */
    public AvatarBinding2(Object bindingComponent, View root, int localFieldCount, ImageView avatar2) {
        super(bindingComponent, root, localFieldCount);

        this.avatar = avatar2;
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setData(@Nullable MediaBo<ImageBo> data);

    @NonNull
    public static AvatarBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the layout and returns the binding generated for it, cast to
        // this type, using the default DataBindingComponent.
        return ViewDataBinding.<AvatarBinding2>inflateInternal(inflater, R.layout.humuus_holder_square_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
