/*
 * Binds a LinearLayout root that holds a location button and a gallery button, and declares no
 * data variables. The constructor maps three views by id, passes the two buttons to
 * TwoButtonBinding, registers the root and schedules a rebind. executeBindings only clears the
 * dirty flag, so rebinding never alters the buttons.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solranor.imgs.R;

public class LocationGalleryBinding extends app.databinding.TwoButtonBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.locationView, 1);
        sViewsWithIds.put(R.id.galleryView, 2);
    }

    public LocationGalleryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private LocationGalleryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The gallery button, at slot 2, is passed before the location button, at slot 1, to match
        // the superclass constructor's parameter order; swapping them would hand each field the
        // wrong view.
        super(bindingComponent, root, 0
            , (com.solranor.humuus.componet.HumuusImageButton) bindings[2]
            , (com.solranor.humuus.componet.HumuusImageButton) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any flags with 0x1 so one rebind is pending after construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without reading the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears flags under the lock, matching the locking in invalidateAll and hasPendingBindings.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
