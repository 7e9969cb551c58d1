/*
 * Abstract base for the edit-image holder layout humuus_holder_edit_image. The constructor stores
 * the round image view as imageView, and inflate builds the concrete binding with the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.RoundImageView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

/**
 * Holds no variables; its one view is the round image.
 */
public abstract class RoundImageBinding extends ViewDataBinding {

    @NonNull
    public final RoundImageView imageView;

    public RoundImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundImageView roundImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = roundImageView;
    }

    @NonNull
    public static RoundImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root is added to root; either way, root
        // supplies its layout parameters.
        return ViewDataBinding.<RoundImageBinding>inflateInternal(inflater, R.layout.humuus_holder_edit_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
