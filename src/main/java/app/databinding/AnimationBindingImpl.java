/*
 * Binds a layout whose root is a SquareFrameLayout and whose image view has the animationView id,
 * and hands that image view to ImageBindingBase as its image. No view content depends on a
 * variable. setVariable only checks the types of the values for ids 13 and 3, and executeBindings
 * only clears the dirty flags, so a rebind changes nothing on screen.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.SquareFrameLayout;
import com.solranor.imgs.R;

import app.model.AnimationBo;

public class AnimationBindingImpl extends ImageBindingBase {

    /**
     * Maps view ids to slots of the bindings array. Slot 0 holds the root, so two slots are mapped
     * in all.
     */
    @Nullable
    public static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.animationView, 1);
    }

    // variables
    public long dirtyFlags = -1;

    public AnimationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, idToIndex));
    }

    // the views are looked up once and then handed to the superclass
    private AnimationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        ((SquareFrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit this class sets. Any nonzero value is enough for
            // hasPendingBindings to report pending work.
            dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // the variables are accepted but not used by this layout; only their types are checked
        if (13 == variableId) {
            // A value of another type throws ClassCastException here rather than making the method
            // return false.
            Fragment fragment = (Fragment) variable;
        } else if (3 == variableId) {
            AnimationBo item = (AnimationBo) variable;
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
