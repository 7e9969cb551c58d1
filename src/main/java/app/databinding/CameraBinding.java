/*
 * Concrete binding for the camera layout. It finds ten views through tags and ids and passes them
 * to the CameraLayoutBinding constructor. It has no bound variables and no observed fields. Its
 * dirty flags only record whether a rebind is pending: invalidateAll sets one bit, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.otaliastudios.cameraview.CameraView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.RecordVideoProgressBar;
import com.solranor.imgs.R;

public class CameraBinding extends CameraLayoutBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the
        // tagged root layout and ids fill slots 1 to 9, which is why mapBindings is asked for 10
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.liveWindow, 1);
        sViewsWithIds.put(R.id.bottomContainer, 2);
        sViewsWithIds.put(R.id.recordButton, 3);
        sViewsWithIds.put(R.id.revertButton, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.cameraSwitcher, 6);
        sViewsWithIds.put(R.id.filterSwitcher, 7);
        sViewsWithIds.put(R.id.flashSwitcher, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
    }

    /**
     * Starts at -1 with every bit set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    public long dirtyFlags = -1;

    public CameraBinding(@Nullable DataBindingComponent bindingComponent,
                         @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private CameraBinding(@Nullable DataBindingComponent bindingComponent,
                          @NonNull View root, Object[] bindings) {
        // Each slot is cast to the view type CameraLayoutBinding expects, in its parameter order.
        // These indices must stay in step with the slots assigned in sViewsWithIds.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[2],
                (RelativeLayout) bindings[0],
                (HumuusImageButton) bindings[6],
                (HumuusImageButton) bindings[7],
                (HumuusImageButton) bindings[8],
                null, (CameraView) bindings[1],
                (RecordVideoProgressBar) bindings[9],
                (HumuusImageButton) bindings[3],
                (HumuusImageButton) bindings[4],
                (MaterialToolbar) bindings[5]);
        // Removes the tag mapBindings used to find the root layout; setRootTag then links the root
        // view back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to apply, a pass only marks the binding clean.
            this.dirtyFlags = 0;
        }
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
        // Reports every variable id as accepted, even though nothing is stored.
        return true;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered, so no field change ever requests a rebind.
        return false;
    }

}
