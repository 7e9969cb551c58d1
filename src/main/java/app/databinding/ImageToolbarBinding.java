/*
 * Abstract holder for the member center layout, with a MemberCenterViewModel toolbar model and a
 * Fragment as bindable variables. The constructor receives three image views and a toolbar but
 * stores none of them, so they are reached only through the root. inflate builds an instance from
 * the layout with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import nearby.MemberCenterViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageToolbarBinding extends ViewDataBinding {

    public static final int NO_ID = 0;

    @Bindable
    public MemberCenterViewModel mToolbarModel;
    @Bindable
    public Fragment mFragment;

    /**
     * Only the component, root and field count are passed on to ViewDataBinding.
     */
    public ImageToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView startImage, ImageView middleImage, MaterialToolbar accountToolbar, ImageView endImage) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setToolbarModel(@Nullable MemberCenterViewModel toolbarModel);

    @NonNull
    public static ImageToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the inflated view is added to root. Otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<ImageToolbarBinding>inflateInternal(inflater, R.layout.humuus_member_center_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public MemberCenterViewModel getToolbarModel() {
        return mToolbarModel;
    }
}
