/*
 * Wraps a square frame layout that holds one image view, found by id, and binds nothing to it. The
 * setters and setVariable accept a fragment or media without storing them, and executeBindings
 * only clears the dirty flags. invalidateAll still sets bit 4 and requests a rebind, and that pass
 * just clears the bit again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import app.model.ImageBo;
import app.model.MediaBo;

import com.solranor.humuus.componet.SquareFrameLayout;
import com.solranor.imgs.R;

public class SquareImageBindingImpl extends AvatarBinding2 {

    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.imageView, 1);
    }

    public long dirtyFlags = -1;

    public SquareImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 2, null, viewIds));
    }

    private SquareImageBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] os) {
        // Slot 1 is the image view, kept by the superclass, and slot 0 the root frame.
        super(bindingComponent, _root, 0, (ImageView) os[1]);
        ((SquareFrameLayout) os[0]).setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
    }

    @Override
    public void executeBindings() {
        // No view is updated. Clearing the flags keeps hasPendingBindings false after the pass.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void setData(@Nullable MediaBo<ImageBo> data) {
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
        boolean variableSet = true;
        // the variables are accepted but not bound in this layout
        if (15 == variableId) {
            // The cast still runs, so a value that is not a MediaBo throws ClassCastException.
            MediaBo data = (MediaBo) variable;
        } else if (13 == variableId) {
            Fragment fragment = (Fragment) variable;
        } else {
            // Ids other than 15 and 13 return false.
            variableSet = false;
        }
        return variableSet;
    }
}
