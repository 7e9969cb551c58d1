/*
 * Shows a message owner's round avatar together with send-state indicators. A progress bar appears
 * while the message is pending, a failure image when it failed, and the avatar image only for
 * messages not marked as sent. executeBindings reads pending, failed, send and owner from the
 * message, turns them into visibilities, and loads the owner's profile media into the avatar with
 * a circle placeholder. Setters mark dirty bits (1 fragment, 2 message, 4 full rebind) and request
 * a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.model.ChatMessageBo;
import app.model.MediaBo;
import app.model.ProfileSource;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class CircleAvatarBindingImpl extends ImageFragmentBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView imageView;
    public long dirtyFlags = -1;

    /**
     * Takes an array of root views. mapBindings collects three views across them, and the first
     * root goes to the superclass.
     */
    public CircleAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] _root) {
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 3, null, null));
    }

    private CircleAvatarBindingImpl(DataBindingComponent bindingComponent, View[] _root, Object[] os) {
        // Slot 0 is the avatar image kept by the superclass, slot 1 the progress bar and slot 2
        // the failure image.
        super(bindingComponent, _root[0], 0, (ImageView) os[0]);
        this.progressBar = (ProgressBar) os[1];
        this.progressBar.setTag(null);
        this.imageView = (ImageView) os[2];
        this.imageView.setTag(null);
        this.image.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 1;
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
        final Fragment fragment = this.fragment;
        final ChatMessageBo data = this.data;
        int placeholder = 0;
        ProfileSource owner;
        boolean isOwnerNull;
        int progressVisibility;
        int failedVisibility;
        int imageVisibility;

        if ((_dirtyFlags & 0x7L) != 0) {
            // The avatar starts as View.GONE (8) and becomes View.VISIBLE (0) below only for a
            // message not marked as sent.
            imageVisibility = 8;

            if ((_dirtyFlags & 0x6L) != 0) {
                boolean _isPending;
                boolean _isFail;
                boolean _isSend;

                // Example: pending true, failed false and send false give progress 0, failure 8
                // and avatar 0. A null message counts as all false, so only the avatar shows.
                if (data != null) {
                    // read data.pending
                    _isPending = data.pending;
                    // read data.failed
                    _isFail = data.failed;
                    // read data.send
                    _isSend = data.send;
                } else {
                    _isPending = false;
                    _isFail = false;
                    _isSend = false;
                }

                if ((_dirtyFlags & 0x6L) != 0) {
                    if (_isPending) {
                        _dirtyFlags |= 0x40L;
                    } else {
                        _dirtyFlags |= 0x20L;
                    }
                }

                if ((_dirtyFlags & 0x6L) != 0) {
                    if (_isFail) {
                        _dirtyFlags |= 0x400L;
                    } else {
                        _dirtyFlags |= 0x200L;
                    }
                }

                if ((_dirtyFlags & 0x6L) != 0) {
                    if (_isSend) {
                        _dirtyFlags |= 0x1000L;
                    } else {
                        _dirtyFlags |= 0x800L;
                    }
                }

                // read (data.pending) ? (0, 8)
                progressVisibility = (_isPending) ? 0 : 8;
                // read (data.failed) ? (0, 8)
                failedVisibility = (_isFail) ? 0 : 8;
                // read (data.send) ? (8, 0)
                if (!_isSend) {
                    imageVisibility = 0;
                }
            } else {
                // After a change to the fragment alone, these placeholder values are never
                // applied, because the visibility block needs bit 2 or 4.
                progressVisibility = 0;
                failedVisibility = 0;
                imageVisibility = 0;
            }

            if (data != null) {
                // read data.owner
                owner = data.owner;
            } else {
                owner = null;
            }
            // read (data.owner) == (null)
            isOwnerNull = owner == null;
            if ((_dirtyFlags & 0x7L) != 0) {
                if (isOwnerNull) {
                    _dirtyFlags |= 0x10L;
                    _dirtyFlags |= 0x100L;
                } else {
                    _dirtyFlags |= 0x8L;
                    _dirtyFlags |= 0x80L;
                }
            }

            // With an owner present the placeholder argument stays 0. The circle drawable is still
            // passed as a later argument in both cases.
            if (isOwnerNull) {
                placeholder = R.drawable.humuus_shape_circle_placeholder;
            }
        } else {
            owner = null;
            isOwnerNull = false;
            imageVisibility = 0;
            progressVisibility = 0;
            failedVisibility = 0;
        }

        // read data.owner.path
        MediaBo avatar = (_dirtyFlags & 0x80L) != 0 && owner != null ? owner.getProfile() : null;
        MediaBo ownerAvatar = (_dirtyFlags & 0x7L) != 0 ? (isOwnerNull ? null : avatar) : null;

        if ((_dirtyFlags & 0x6L) != 0) {
            // The three visibilities are applied only when the message changed or on a full
            // rebind.
            this.progressBar.setVisibility(progressVisibility);
            this.imageView.setVisibility(failedVisibility);
            this.image.setVisibility(imageVisibility);
        }

        if ((_dirtyFlags & 0x7L) != 0) {
            // The image reloads on any dirty bit, because both the fragment and the owner's media
            // feed into it.
            BindingAdapters.loadImage(this.image, fragment, null, placeholder, ownerAvatar, 0, 0.0f, null, Boolean.TRUE, "xxl", R.drawable.humuus_shape_circle_placeholder
                    , 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    @Override
    public void setData(@Nullable ChatMessageBo data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no child bindings, so only this binding's own flags count.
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
            // Bit 4 alone covers every block, since each mask includes it.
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
        // Ids 13 and 24 go to the typed setters, and a value of the wrong type throws on the cast.
        // Other ids return false.
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (24 == variableId) {
            setData((ChatMessageBo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
