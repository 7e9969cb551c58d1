/*
 * Abstract binding for the humuus_holder_chat_post layout, holding an image view and a frame
 * layout plus two bindable variables, a Fragment and a ChatMessageBo item. The setters are
 * abstract and left to a subclass. The getters return mItem and mFragment directly, so they
 * reflect only what was last stored there, null by default.
 */
package app.databinding;

import android.view.View;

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

public abstract class ImageFrameBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    // variables
    @Bindable public Fragment mFragment;
    @Bindable public ChatMessageBo mItem;

    public ImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.FrameLayout frameLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.frameLayout = frameLayout;
    }

    public abstract void setItem(@Nullable ChatMessageBo Item);

    public abstract void setFragment(@Nullable Fragment Fragment);

    @NonNull
    public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The type parameter on inflateInternal removes the need for a cast; when attachToRoot is
        // false, root only supplies layout parameters.
        return ViewDataBinding.<ImageFrameBinding>inflateInternal(inflater, R.layout.humuus_holder_chat_post, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ChatMessageBo getItem() {
        return mItem;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
