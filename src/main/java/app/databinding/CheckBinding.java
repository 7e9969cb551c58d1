/*
 * Declares the views and bindable inputs for a post preview row that has a checkbox and a divider.
 * A subclass supplies the four setters and the code that applies the values to the views. The
 * static inflate builds the binding from the row layout with the library's default component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.HorizontalCenterCheckbox;

import app.model.PostBo;
import app.post.BasePostViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CheckBinding extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final HorizontalCenterCheckbox checkBox;
    @NonNull
    public final View divider;
    /**
     * These fields hold the values last passed to the subclass setters; the getters below return
     * them unchanged.
     */
    @Bindable
     public PostBo mItem;
    @Bindable
     public int mPosition;
    @Bindable
     public Fragment mFragment;
    @Bindable
     public BasePostViewModel mViewModel;

    public CheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HorizontalCenterCheckbox checkBox
        , View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.divider = divider;
    }
    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setItem(@Nullable PostBo item);
    public abstract void setViewModel(@Nullable BasePostViewModel viewModel);
    public abstract void setPosition(int position);

    @NonNull
    public static CheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters and the caller adds the row itself.
        return ViewDataBinding.<CheckBinding>inflateInternal(inflater, R.layout.humuus_holder_post_preview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public PostBo getItem() {
        return mItem;
    }

    public int getPosition() {
        return mPosition;
    }

    public BasePostViewModel getViewModel() {
        return mViewModel;
    }
}
