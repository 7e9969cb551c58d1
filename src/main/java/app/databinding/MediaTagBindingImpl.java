/*
 * Loads a media item's URL into an image view and turns on touch handling for the tag container
 * above it. setTags and setFragment store their value, mark a dirty bit (1 tags, 2 fragment, 4
 * full rebind) and request a rebind. executeBindings then parses the URL and passes it, together
 * with the fragment, to loadImage.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.model.MediaBo;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.tag.TagContainer;

public class MediaTagBindingImpl extends TagBinding {

    public long dirtyFlags = -1;

    @NonNull
    public final ImageView imageView;

    public MediaTagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 3, null, null));
    }

    private MediaTagBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] os) {
        // Slot 2 is the tag container, slot 1 the image and slot 0 the root frame.
        super(bindingComponent, _root, 0, (TagContainer) os[2]);
        ((FrameLayout) os[0]).setTag(null);
        this.imageView = (ImageView) os[1];
        this.imageView.setTag(null);
        this.tagContainer.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // In this class bit 2 marks the fragment, and setTags uses bit 1.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        final MediaBo tags = this.tagData;
        final Fragment fragment = this.fragment;
        Uri url = null;

        if ((_dirtyFlags & 0x7L) != 0) {
            // read Uri.parse(tags.getUrl())
            url = tags != null && tags.getUrl() != null ? Uri.parse(tags.getUrl()) : null;
        }

        if ((_dirtyFlags & 0x7L) != 0) {
            // The image comes from the parsed URI alone: no media object and no placeholder are
            // passed.
            BindingAdapters.loadImage(this.imageView, fragment, url, 0, null, 0, 0.0f, null, null, null
                    , 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        // Touch handling is turned on only on a full rebind, so it is set once after construction
        // or invalidateAll.
        if ((_dirtyFlags & 0x4L) != 0) {
            this.tagContainer.setHandleTouchEvent(true);
        }
    }

    @Override
    public void setTags(@Nullable MediaBo tags) {
        this.tagData = tags;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 23 goes to setTags and id 13 to setFragment. Other ids return false.
        boolean variableSet = true;
        if (23 == variableId) {
            setTags((MediaBo) variable);
        } else if (13 == variableId) {
            setFragment((Fragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
