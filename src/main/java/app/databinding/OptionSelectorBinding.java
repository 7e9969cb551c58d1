/*
 * Abstract binding with three bindable variables: a PostBo as the selected option, an
 * AccountSimpleBo as the option group, and a TextCopyLongClickListener as the loading state.
 * Subclasses implement the setters, and the getters return the public fields. inflate builds the
 * binding from a fixed layout resource.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.TextCopyLongClickListener;
import app.model.AccountSimpleBo;
import app.model.PostBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class OptionSelectorBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    /**
     * These fields are public, so assigning them directly bypasses the abstract setters.
     */
    @Bindable
    public PostBo mSelectedOption;

    @Bindable
    public AccountSimpleBo mOptionGroup;

    @Bindable
    public TextCopyLongClickListener mLoadingState;

    public OptionSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }

    public abstract void setSelectedOption(@Nullable PostBo option);

    public abstract void setOptionGroup(@Nullable AccountSimpleBo group);

    public abstract void setLoadingState(@Nullable TextCopyLongClickListener state);

    @NonNull
    public static OptionSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // supplies layout params.
        return ViewDataBinding.<OptionSelectorBinding>inflateInternal(inflater, R.layout.humuus_holder_commet_post_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public PostBo getSelectedOption() {
        return mSelectedOption;
    }

    public AccountSimpleBo getOptionGroup() {
        return mOptionGroup;
    }

    public TextCopyLongClickListener getLoadingState() {
        return mLoadingState;
    }
}
