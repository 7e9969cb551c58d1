/*
 * Abstract binding for the humuus_holder_image_add_mark layout that exposes a TagContainer. It
 * holds a raw MediaBo in the public tagData field and a Fragment, and declares setTags and
 * setFragment for subclasses to implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.tag.TagContainer;

import app.model.MediaBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TagBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    /**
     * This is a raw MediaBo, so its type parameter is unchecked. Being public, it can also be
     * assigned without going through setTags.
     */
    @Bindable
    public MediaBo tagData;
    // views
    @NonNull
    public final TagContainer tagContainer;
    // variables
    @Bindable
    protected Fragment fragment;

    static {
        DEFAULT_VALUE = 0;
    }

    public TagBinding(Object bindingComponent, View root, int localFieldCount, TagContainer tagContainer) {
        super(bindingComponent, root, localFieldCount);

        this.tagContainer = tagContainer;
    }

    public abstract void setTags(@Nullable MediaBo tags);

    public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static TagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<TagBinding>inflateInternal(inflater, R.layout.humuus_holder_image_add_mark, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns null until a subclass stores a fragment. There is no matching getter for tagData.
     */
    public Fragment getFragment() {
        return fragment;
    }
}
