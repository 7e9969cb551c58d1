/*
 * Abstract binding for the sub-comment collapser holder, with two bindable inputs: the
 * SubCommentLoaderBo item being shown and a CommentMenuViewModel as its state. Subclasses
 * implement both setters, and the getters return the stored fields, which stay null until set.
 * inflate builds the binding from R.layout.humuus_holder_sub_comment_collapser with the default
 * component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.SubCommentLoaderBo;
import app.post.CommentMenuViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ModelItemBinding extends ViewDataBinding {
    // static
    public static final int layoutId;

    static {
        layoutId = 0;
    }

    // model
    @Nullable
    @Bindable
    protected SubCommentLoaderBo itemModel;

    @Nullable
    @Bindable
    protected CommentMenuViewModel itemState;


    public ModelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItemModel(@Nullable SubCommentLoaderBo itemModel);

    public abstract void setItemState(@Nullable CommentMenuViewModel state);

    @NonNull
    public static ModelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ModelItemBinding>inflateInternal(inflater, R.layout.humuus_holder_sub_comment_collapser, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SubCommentLoaderBo getItemModel() {
        return itemModel;
    }

    public CommentMenuViewModel getItemState() {
        return itemState;
    }
}
