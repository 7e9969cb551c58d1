/*
 * Abstract binding for the humuus_holder_filter layout, exposing an ImageView and a RoundImageView
 * along with a bindable AvatarViewModel. inflate loads the layout with the default binding
 * component. setViewModel and setFragment are left to a subclass, and getViewModel returns the
 * protected field, which stays null until something assigns it. No fragment field or getter exists
 * here, so a fragment passed to setFragment is kept only if a subclass keeps it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import avatar.AvatarViewModel;
import com.solranor.humuus.componet.RoundImageView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RoundAvatarBinding extends ViewDataBinding {

    public static final int defaultValue = 0;

    @Bindable
    protected AvatarViewModel viewModel;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RoundImageView roundAvatar;

    public RoundAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage, RoundImageView roundAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.roundAvatar = roundAvatar;
    }

    public abstract void setViewModel(@Nullable AvatarViewModel viewModel);

    public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static RoundAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RoundAvatarBinding>inflateInternal(inflater, R.layout.humuus_holder_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AvatarViewModel getViewModel() {
        return viewModel;
    }
}
