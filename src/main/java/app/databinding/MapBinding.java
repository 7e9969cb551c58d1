/*
 * Binds a map screen layout, a toolbar and a TextureMapView, to its MapToolbarBinding3 parent. The
 * binding writes nothing to the views, so its flags only record whether a pass is pending:
 * invalidateAll sets 0x2 and executeBindings clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

public class MapBinding extends MapToolbarBinding3 {

    /**
     * The toolbar goes to slot 1 and the map view to slot 2; slot 0 is the root LinearLayout,
     * whose binding tag the constructor clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.mapView, 2);
    }

    public long mDirtyFlags = -1L;

    public MapBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, 0, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MapBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount,
                (TextureMapView) bindings[2],
                (MaterialToolbar) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Id 27 is cast to Boolean and reported as handled, and a null passes the cast. Any other
        // id returns false, which tells the caller the variable was not consumed.
        boolean variableSet = true;
        switch (variableId) {
            case 27: {
                Boolean value = (Boolean) variable;
                break;
            }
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
