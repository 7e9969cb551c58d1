/*
 * Abstract base for the point-of-interest holder layout humuus_holder_poi. It stores one
 * ImageView, holds a bindable LocationSelectViewModel.LocationItem as its state, and inflates the
 * concrete binding through the default DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import location2.LocationSelectViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageViewBinding extends ViewDataBinding {
    public static final int ZERO;
    // views
    @NonNull
    public final ImageView imageView;
    // variables
    @Bindable
    public LocationSelectViewModel.LocationItem mState;

    static {
        ZERO = 0;
    }

    public ImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    /**
     * getState returns mState as last assigned, or null before any assignment.
     */
    public abstract void setState(@Nullable LocationSelectViewModel.LocationItem state);

    @NonNull
    public static ImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ImageViewBinding>inflateInternal(inflater, R.layout.humuus_holder_poi, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public LocationSelectViewModel.LocationItem getState() {
        return mState;
    }
}
