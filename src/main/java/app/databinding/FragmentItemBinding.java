/*
 * Abstract binding for the banner holder layout with two bindable inputs: a Banner item model and
 * the Fragment that hosts it. Subclasses such as ImageBindingImpl implement the setters, and the
 * getters return the stored fields, which stay null until set. inflate builds it from
 * R.layout.humuus_holder_banner with the default component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.Banner;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class FragmentItemBinding extends ViewDataBinding {

    // static
    public static final int layoutId;
    static {
        layoutId = 0;
    }


    // model
    @Nullable
    @Bindable
    protected Banner itemModel;

    @Nullable
    @Bindable
    protected Fragment fragment;



        public FragmentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
                super(_bindingComponent, _root, _localFieldCount);


        }

        public abstract void setItemModel(@Nullable Banner itemModel);

        public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentItemBinding>inflateInternal(inflater, R.layout.humuus_holder_banner, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Banner getItemModel() {
        return itemModel;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
