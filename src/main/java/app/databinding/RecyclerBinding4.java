/*
 * Concrete binding over RecyclerToolbarBinding for a layout whose slot 0 is a LinearLayout holding
 * a MaterialToolbar and a RecyclerView. Those two views are found by id rather than by binding
 * tag. There are no variables or observed fields, so the dirty flags only mark a pending pass:
 * invalidateAll sets 0x1 and requests a rebind, and executeBindings clears the flags without
 * updating any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerBinding4 extends RecyclerToolbarBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the bindings array, the toolbar to 1 and the recycler
        // view to 2; slot 0 is the tagged root.
        sViewsWithIds.put(com.solranor.imgs.R.id.toolbar, 1);
        sViewsWithIds.put(com.solranor.imgs.R.id.recyclerView, 2);
    }
    // binding
    public long mDirtyFlags = -1L;

    public RecyclerBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots match the indices 0 to 2 read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private RecyclerBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the recycler view before the toolbar, so the slot order here
        // follows its parameter order, not the slot numbers.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
