/*
 * Abstract binding for R.layout.humuus_holder_chat_image that exposes one ProgressImageView and
 * declares two bindable variables, a Fragment and a ChatMessageBo, which subclasses apply through
 * the abstract setters. The getters return the protected fields as stored, null until assigned.
 * inflate builds the binding for that layout with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ChatMessageBo;

import com.solranor.humuus.componet.ProgressImageView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ProgressImageBinding2 extends ViewDataBinding {

    public static final int NONE = 0;

    @NonNull public final ProgressImageView progressImage;

    /**
     * Protected so that subclass setters can store the values. getFragment and getProfile read
     * them back unchanged.
     */
    @Bindable protected Fragment fragment;
    @Bindable protected ChatMessageBo profile;

    public ProgressImageBinding2(Object bindingComponent, View root, int localFieldCount, ProgressImageView progressImage) {
        super(bindingComponent, root, localFieldCount);
        this.progressImage = progressImage;
    }

    public abstract void setFragment(@Nullable Fragment fragment);
    /**
     * The parameter is named image, but it is the value behind the profile variable and its
     * getter.
     */
    public abstract void setProfile(@Nullable ChatMessageBo image);

    @NonNull
    public static ProgressImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters.
        return ViewDataBinding.<ProgressImageBinding2>inflateInternal(inflater, R.layout.humuus_holder_chat_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ChatMessageBo getProfile() {
        return profile;
    }
}
