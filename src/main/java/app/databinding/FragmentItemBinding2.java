/*
 * Base binding for a chat message row that shows one image, keeping the message item and the
 * hosting fragment as bindable inputs. A subclass implements both setters and applies the values
 * to the image view. The getters return only what was last stored.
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

public abstract class FragmentItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @Bindable
     public Fragment mFragment;
    @Bindable
     public ChatMessageBo mItem;

    public FragmentItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setItem(@Nullable ChatMessageBo item);

    public Fragment getFragment() {
        return mFragment;
    }

    public ChatMessageBo getItem() {
        return mItem;
    }
}
