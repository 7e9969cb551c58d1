/*
 * Abstract holder for a chat text item layout with a FrameLayout container and a title view. It
 * has two bindable variables, a Fragment and a ChatMessageBo view state, whose setters a concrete
 * subclass implements. inflate builds an instance from the layout and can attach it to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.ChatMessageBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class FragmentFrameBinding extends ViewDataBinding {

    public static final int NO_ID = 0;

    @Bindable
    public Fragment mFragment;
    @Bindable
    public ChatMessageBo mViewState;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final VerticalTextAppearanceView titleView;

    /**
     * Views arrive already located from the inflated layout; the constructor only stores them.
     */
    public FragmentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, VerticalTextAppearanceView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
    }

    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setViewState(@Nullable ChatMessageBo viewState);

    @NonNull
    public static FragmentFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentFrameBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the field as last assigned; it is null until a value is set.
     */
    public Fragment getFragment() {
        return mFragment;
    }

    public ChatMessageBo getViewState() {
        return mViewState;
    }
}
