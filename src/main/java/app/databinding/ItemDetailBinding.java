/*
 * Abstract binding for the humuus_holder_post_no_more layout with no view fields and two bindable
 * variables, a NoMoreBo header and a BasePostViewModel detail. The setters are abstract; the
 * getters return mHeader and mDetail as stored, null by default.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.NoMoreBo;
import app.post.BasePostViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ItemDetailBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // variables
    @Bindable public NoMoreBo mHeader;
    @Bindable public BasePostViewModel mDetail;

    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setHeader(@Nullable NoMoreBo Header);

    public abstract void setDetail(@Nullable BasePostViewModel Detail);

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the returned
        // binding's root view is not yet added to it.
        return ViewDataBinding.<ItemDetailBinding>inflateInternal(inflater, R.layout.humuus_holder_post_no_more, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public NoMoreBo getHeader() {
        return mHeader;
    }

    public BasePostViewModel getDetail() {
        return mDetail;
    }
}
