/*
 * Shows a location in two text views: the first gets the location's name, and the second gets the
 * whole LocationBo through a binding adapter. setVariable stores a new location and sets bit 0x1,
 * and invalidateAll sets 0x2. executeBindings updates both views whenever either bit is present.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.data.bo.LocationBo;

public class LocationBinding2 extends LocationBinding  {

    /**
     * 0x1 means a new location, 0x2 a full rebind. It stays all ones until the constructor narrows
     * it.
     */
    public long pendingFlags = -1L;

    @NonNull
    public final MaterialTextView primaryView;
    @NonNull
    public final MaterialTextView secondaryView;

    public LocationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots with no id map: the root and both text views are found through their tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private LocationBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.primaryView = (MaterialTextView) bindings[1];
        this.primaryView.setTag(null);
        this.secondaryView = (MaterialTextView) bindings[2];
        this.secondaryView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids leave the location unchanged and return false.
        if (20 == variableId) {
            this.mLocation = (LocationBo) variable;
            synchronized(this) {
                pendingFlags |= 0x1L;
            }
            notifyPropertyChanged(20);
            super.requestRebind();
        }
        else {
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
        synchronized(this) {
            // The bits are read and cleared in one locked step, so a bit set during binding waits
            // for the next pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        String LocationName = null;
        LocationBo Location = this.mLocation;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null location the name stays null, and the secondary view is handed null as
            // well.
            if (Location != null) {
                LocationName = Location.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindText(this.primaryView, 0, LocationName);
            BindingAdapters.bindLocation(this.secondaryView, Location);
        }
    }
}
