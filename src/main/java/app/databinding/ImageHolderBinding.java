/*
 * Abstract binding for the image holder layout. It keeps the ImageView passed in by a subclass and
 * three bindable inputs, an image Uri, a selected flag and a hosting Fragment, which subclasses
 * set through the abstract setters and the getters return. inflate builds it from
 * R.layout.humuus_holder_image with the default component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageHolderBinding extends ViewDataBinding {


    // static
    public static final int layoutId;

    static {
        layoutId = 0;
    }

    // views
    @NonNull
    public final ImageView imageView;

    // model
    @Nullable
    @Bindable
    protected Uri imageUri;
    @Bindable
    protected boolean selected;

    @Nullable
    @Bindable
    protected Fragment fragment;

    public ImageHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setImageUri(@Nullable Uri imageUri);
    public abstract void setSelected(boolean selected);
    public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static ImageHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ImageHolderBinding>inflateInternal(inflater, R.layout.humuus_holder_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean getSelected() {
        return selected;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
