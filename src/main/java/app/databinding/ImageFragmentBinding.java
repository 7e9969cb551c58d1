/*
 * Abstract binding that exposes one ImageView and holds a Fragment and a ChatMessageBo as bindable
 * variables. Subclasses implement the setters, and the getters return whatever the fields hold.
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

public abstract class ImageFragmentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView image;
    // variables
    @Bindable
    protected Fragment fragment;
    @Bindable
    protected ChatMessageBo data;

    /**
     * This class declares no static inflate, unlike most bases in this package.
     */
    public ImageFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);

        image = imageView;
    }

    public abstract void setFragment(@Nullable Fragment fragment);

    public abstract void setData(@Nullable ChatMessageBo data);

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Holds null until a subclass stores a value.
     */
    public ChatMessageBo getData() {
        return data;
    }
}
