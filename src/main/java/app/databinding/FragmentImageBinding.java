/*
 * Declares the bound-view holder for a chat animation item with one ImageView, plus ChatMessageBo
 * and Fragment variables. inflate creates the concrete binding through
 * ViewDataBinding.inflateInternal with the default component. The abstract setters are left to a
 * subclass, and the getters read the stored fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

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

public abstract class FragmentImageBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final ImageView image;

    @Bindable
    public ChatMessageBo mListItem;

    @Bindable
    public Fragment mFragment;

    /**
     * Java requires the superclass constructor to run first; image is then kept as the only view
     * field.
     */
    public FragmentImageBinding(Object bindingComponent, View root, int localFieldCount,
        ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    public abstract void setListItem(@Nullable ChatMessageBo listItem);

    public abstract void setFragment(@Nullable Fragment fragment);

    /**
     * Honors attachToRoot: when it is true the view is added to root, otherwise root only provides
     * layout parameters.
     */
    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentImageBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_animation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns mListItem as last assigned, or null if no setter has run.
     */
    public ChatMessageBo getListItem() {
        return mListItem;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
