/*
 * Binds an image layout to two variables, a Fragment and a Uri, and loads the image through
 * BindingAdapters.loadImage whenever either one changes. setVariable stores each value, sets its
 * dirty bit (fragment 0x1, uri 0x2) and requests a rebind; invalidateAll sets 0x4 for a full
 * refresh. executeBindings takes and clears the flags under the lock, so any set bit within 0x7
 * triggers one load with the current pair.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BindingAdapters;

public class ImageFragmentBinding2 extends app.databinding.UriImageBinding {
    public long mDirtyFlags = -1L;

    public ImageFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id table is passed, so only tagged views fill the two slots: the root LinearLayout at
        // 0 and the ImageView at 1.
        this(bindingComponent, root, 0, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ImageFragmentBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount, (ImageView) bindings[1]);
        this.image.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 47 takes the image Uri and id 13 takes the Fragment. A value of another type fails
        // the cast with ClassCastException, and an unknown id returns false without touching the
        // flags.
        switch (variableId) {
            case 47:
                imageUri = (Uri) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(47);
                super.requestRebind();
                break;
            case 13:
                fragment = (Fragment) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(13);
                super.requestRebind();
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read after the flags are cleared, so a setVariable that races with this
        // pass sets a new bit and schedules another pass.
        Fragment fragment = this.fragment;
        Uri imageUri = this.imageUri;

        // Example: setting only the Uri leaves 0x2, and 0x2 & 0x7 is non-zero, so the image
        // reloads with the existing fragment.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.loadImage(image, fragment, imageUri, 0
                    , null
                    , 0
                    , 0.0F
                    , null
                    , null
                    , null
                    , 0
                    , 100.0F
                    , 0.0F
                    , 0.0F
                    , 0.0F
                    , 0.0F);
        }
    }
}
