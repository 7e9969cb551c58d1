/*
 * Binds a toolbar-and-list layout to a paged source. setVariable stores the source and sets a
 * dirty bit. executeBindings then re-observes the source's getResult LiveData in slot 0 and passes
 * its current PageResult to BindingAdapters.setPageResult for the list. Emissions of that LiveData
 * come back through onFieldChange, set bit 0x1 and cause the same push.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;

public class ToolbarListBinding extends ListBinding2 {

    /**
     * Maps the toolbar id to slot 2, because the toolbar carries no binding expressions.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the result LiveData emitted, 0x2 a new source was set, and 0x4 a full
     * invalidation.
     */
    public long mDirtyFlags;

    public ToolbarListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the RecyclerView and 2 the toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ToolbarListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One local field slot is reserved, for the result LiveData.
        super(bindingComponent, root, 1,
                (RecyclerView) bindings[1],
                (MaterialToolbar) bindings[2]);

        mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        super.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so concurrent setters mark work for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ResultSource items = this.mItems;

        LiveData ldItemsResult = null;

        // Mask 7 covers every bit. For example, with a source whose result holds null,
        // setPageResult receives null.
        if ((dirtyFlags & 7) != 0) {
            ldItemsResult = items != null ? items.getResult() : null;

            // Re-registering slot 0 stops notifications from a previously observed result.
            updateLiveDataRegistration(0, ldItemsResult);
        }

        PageResult<Object> ta = null;
        if ((dirtyFlags & 7) != 0) {
            // The raw LiveData value is cast to PageResult<Object> without a check.
            ta = ldItemsResult != null ? (PageResult<Object>) ldItemsResult.getValue() : null;
        }

        if ((dirtyFlags & 7) != 0) {
            BindingAdapters.setPageResult(super.list, ta);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because mask 7 treats 0x4 like the other bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the only registered field and holds the result LiveData.
                return onChangeItems((androidx.lifecycle.LiveData<app.model.PageResult<java.lang.Object>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItems(androidx.lifecycle.LiveData<app.model.PageResult<java.lang.Object>> Items, int fieldId) {
        // Field id 0 means the value changed. Returning true requests a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 50 is the only accepted variable. Storing the source, setting the dirty bit,
        // notifying and requesting the rebind are all done inline here.
        if (50 == variableId) {
            this.mItems = (PagedItemSource<Object>) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

}
