/*
 * Abstract binding for the humuus_holder_chat_audio layout. It exposes the root LinearLayout and
 * two bindable variables, a Fragment and a ChatMessageBo. Subclasses implement the setters, and
 * the getters return the last stored values.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ChatMessageBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class FragmentContainerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * The fragment and view model stay null until a subclass setter stores them.
     */
    @Bindable
    public Fragment mFragment;
    @Bindable
    public ChatMessageBo mViewModel;
    public static final int DEFAULT_INDEX = 0;

    /**
     * rootLayout is the only view kept as a field.
     */
    public FragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setViewModel(@Nullable ChatMessageBo viewModel);

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_holder_chat_audio with the default component.
        return ViewDataBinding.<FragmentContainerBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_audio, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public ChatMessageBo getViewModel() {
        return mViewModel;
    }
}
