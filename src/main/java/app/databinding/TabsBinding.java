/*
 * Concrete binding over LinearContainerBinding for a tab layout made of a root LinearLayout, a
 * toolbar, a tab super-container FrameLayout, a tab container LinearLayout and a tab selector
 * ImageView. It has no variables and no observed fields. The dirty flags only record whether a
 * pass is pending: invalidateAll sets 0x1, and executeBindings clears it without updating any
 * view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TabsBinding extends LinearContainerBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 are found by id; slot 0 is the root, cast to LinearLayout and passed first
        // to the superclass.
        sViewsWithIds.put(com.solranor.imgs.R.id.toolbar, 1);
        sViewsWithIds.put(com.solranor.imgs.R.id.tabSuperContainer, 2);
        sViewsWithIds.put(com.solranor.imgs.R.id.tabContainer, 3);
        sViewsWithIds.put(com.solranor.imgs.R.id.tabSelector, 4);
    }
    // binding
    public long mDirtyFlags = -1L;

    public TabsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the indices 0 to 4 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private TabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not the slot order: slots 0, 3, 4, 2,
        // 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        // Clears the tag on rootLayout, removing the marker mapBindings used to find it, so the
        // view's tag is free for other use.
        this.rootLayout.setTag(null);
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
