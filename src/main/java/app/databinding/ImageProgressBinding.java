/*
 * Binds an image with a progress bar. A fragment and a URI drive an image load with a
 * rounded-corner placeholder, and a float drives the progress bar. Each setter stores its value,
 * sets a dirty bit, announces it by id and requests a rebind. executeBindings clears the bits
 * under lock and updates only the views whose inputs changed, so progress updates alone do not
 * reload the image.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class ImageProgressBinding extends ProgressBinding2 {

    /**
     * Dirty bits: 0x1 fragment, 0x2 URI, 0x4 progress, 0x8 full refresh. The value -1 holds until
     * the constructor's invalidateAll sets 0x8.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ImageView imageView;

    public ImageProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ImageProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Three slots: 0 is the root LinearLayout, 1 the image, and 2 the progress bar passed to
        // the superclass.
        super(bindingComponent, root, 0, (com.solranor.humuus.componet.ProgressBar) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.imageView = ((ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }


    @Override
    public void setUri(@Nullable Uri uri) {
        this.mUri = uri;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setProgress(float progress) {
        this.mProgress = progress;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        } else if (14 == variableId) {
            setUri((android.net.Uri) variable);
        } else if (31 == variableId) {
            // The Float is unboxed into setProgress, so a null variable for id 31 throws
            // NullPointerException.
            setProgress((java.lang.Float) variable);
        } else {
            variableSet = false;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        Uri uri = this.mUri;
        float progress = this.mProgress;

        // Mask 0xb covers fragment, URI or full refresh. Example: setProgress(0.5f) alone leaves
        // 0x4, which fails this mask but passes 0xc, so only the bar moves.
        if ((dirtyFlags & 0xbL) != 0) {
            // The corner radius is read from the dimension resource on each load.
            BindingAdapters.loadImage(this.imageView, fragment, uri, 0, null, 0, 0.0f, null, null, null, R.drawable.humuus_shape_corner_placeholder, this.imageView.getResources().getDimension(R.dimen.humuus_general_corner), 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.progressBar.setProgress(progress);
        }
    }
}
