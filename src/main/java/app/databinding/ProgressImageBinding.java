/*
 * Abstract binding for the humuus_holder_chat_video layout that exposes a ProgressImageView and
 * holds a ChatMessageBo and a Fragment as bindable variables. Subclasses implement setFragment and
 * setData, the getters read the protected fields, and inflate builds the layout's generated
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.ProgressImageView;

import app.model.ChatMessageBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ProgressImageBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final ProgressImageView progressImage;
    // variables
    @Bindable
    protected ChatMessageBo data;
    @Bindable
    protected Fragment fragment;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * root2, the FrameLayout, is accepted but not stored; root itself goes to ViewDataBinding.
     */
    public ProgressImageBinding(Object bindingComponent, View root, int localFieldCount, ProgressImageView progressImageView, FrameLayout root2) {
        super(bindingComponent, root, localFieldCount);

        progressImage = progressImageView;
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setData(@Nullable ChatMessageBo data);

    @NonNull
    public static ProgressImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default DataBindingComponent is used, and attachToRoot decides whether the inflated
        // view is added to root.
        return ViewDataBinding.<ProgressImageBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until a subclass stores a fragment.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public ChatMessageBo getData() {
        return data;
    }
}
