/*
 * Binds one boolean variable to the visibility of a loading ProgressBar, on a layout whose map
 * view, list and toolbar go to the superclass. Setting the variable, directly or through
 * setVariable with id 27, sets a dirty bit and asks for a rebind. executeBindings later takes and
 * clears the bits under the lock and writes the visibility. dirtyFlags is shared between the
 * setter and the rebind pass, so every access to it is synchronized.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

public class MapBinding2 extends MapVisibilityBinding {

    /**
     * Puts the three views found by id into slots 2 to 4 of the array returned by mapBindings. The
     * constructor reads slot 0 as the root LinearLayout and slot 1 as the progress bar.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.toolbar, 2);
        viewIndexMap.put(R.id.mapView, 3);
        viewIndexMap.put(R.id.poiList, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it with 0x2. Bit 0x1 marks a changed enabled value.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ProgressBar loadingIndicator;

    public MapBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    private MapBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 0 passed here means no observable fields are tracked, which is why onFieldChange
        // returns false for every call.
        super(bindingComponent, root, 0
            , (TextureMapView) bindings[3]
            , (RecyclerView) bindings[4]
            , (MaterialToolbar) bindings[2]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        this.loadingIndicator = (ProgressBar) bindings[1];
        this.loadingIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setEnabled(@Nullable Boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            // OR-ing keeps bits set by other calls until executeBindings consumes them.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id matches the one sent by notifyPropertyChanged in setEnabled. Any other id returns
        // false, so callers can tell the variable does not belong to this layout.
        if (27 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final java.lang.Boolean enabled = this.enabled;

        // Mask 0x3 covers a changed enabled value or a full invalidation. Bits 0x4 and 0x8 only
        // record the chosen branch in the local copy. Example: enabled null unboxes to false, adds
        // 0x4 and sets the indicator to GONE.
        if ((dirtyFlags & 0x3) != 0L) {
                boolean androidxDatabindingViewDataBindingSafeUnboxEnabled1 = false;
                androidxDatabindingViewDataBindingSafeUnboxEnabled1 = ViewDataBinding.safeUnbox(enabled);
            if ((dirtyFlags & 0x3) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxEnabled1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // the indicator is shown only while enabled is true
                int androidxDatabindingViewDataBindingSafeUnboxEnabledViewVISIBLEViewVISIBLEViewGONE = 0;

                if (androidxDatabindingViewDataBindingSafeUnboxEnabled1) {
                    androidxDatabindingViewDataBindingSafeUnboxEnabledViewVISIBLEViewVISIBLEViewGONE = View.VISIBLE;
                }
                else {
                    androidxDatabindingViewDataBindingSafeUnboxEnabledViewVISIBLEViewVISIBLEViewGONE = View.GONE;
                }
            this.loadingIndicator.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEnabledViewVISIBLEViewVISIBLEViewGONE);
        }
    }

}
