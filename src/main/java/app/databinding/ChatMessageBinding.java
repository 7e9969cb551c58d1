/*
 * Abstract binding for the humuus_holder_chat_card layout, exposing its root LinearLayout, title
 * and subtitle views and two bindable variables, a fragment and a ChatMessageBo view model.
 * inflate loads the layout with the default binding component. Values go in through the abstract
 * setters, and the getters return the protected fields directly, null until something assigns
 * them.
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
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ChatMessageBinding extends ViewDataBinding {
    
    public static final int defaultValue = 0;
    @Bindable
    protected Fragment fragment;
    @Bindable
    protected ChatMessageBo viewModel;
    
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final VerticalTextAppearanceView subtitleView;

    @NonNull
    public final VerticalTextAppearanceView titleView;

    /**
     * The subclass passes views already resolved from the layout; the final fields keep them
     * unchanged afterwards.
     */
    public ChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout, VerticalTextAppearanceView subtitleView, VerticalTextAppearanceView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setViewModel(@Nullable ChatMessageBo viewModel);

    @NonNull
    public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The explicit type argument stands in for a cast; the returned object is whatever binding
        // the layout is registered to.
        return ViewDataBinding.<ChatMessageBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ChatMessageBo getViewModel() {
        return viewModel;
    }
}
