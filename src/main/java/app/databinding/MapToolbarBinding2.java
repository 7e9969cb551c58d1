/*
 * Binds a layout whose root LinearLayout holds a toolbar and a TextureMapView, neither of which
 * has a binding expression. mapBindings fills a three-slot array from sViewsWithIds, with the root
 * at 0, the toolbar at 1 and the map at 2, and both views go to the superclass. With no variables
 * and no observed fields, the single dirty bit only records that a rebind was requested, and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

public class MapToolbarBinding2 extends MapViewBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.mapView, 2);
    }

    public long mDirtyFlags = -1L;

    public MapToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: root, toolbar and map view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MapToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 observed fields; the map view from slot 2 is passed before the toolbar from slot 1.
        super(bindingComponent, root, 0
                , (TextureMapView) bindings[2]
                , (MaterialToolbar) bindings[1]
                );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Every variable id returns true, although nothing is stored.
        boolean variableSet = true;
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
