/*
 * Binds a layout holding a zoomable recycler and a toolbar to an item source whose result LiveData
 * supplies pages. setVariable stores the source under id 50 and sets bit 2, a change to the
 * observed LiveData sets bit 1, and invalidateAll sets bit 4. Any of these bits makes
 * executeBindings re-register the observer and push the current PageResult into the recycler with
 * submitPage.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.ItemZoomRecycleView;
import com.solranor.imgs.R;

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;

public class ZoomListBinding extends LoadMoreScaleItemRecyclerViewFragBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public long dirtyFlags;

    public ZoomListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: the root layout at 0, the recycler at 1, and the toolbar, found
        // by id, at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ZoomListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ItemZoomRecycleView) bindings[1], (MaterialToolbar) bindings[2]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ResultSource videos = this.items;
        PageResult value = null;
        // Mask 7 covers all three bits, so every rebind re-reads the source and resubmits.
        long changed = dirtyFlags & 7;
        if (changed != 0) {
            LiveData data;
            if (videos != null) {
                data = videos.getResult();
            } else {
                data = null;
            }
            // Registering at slot 0 even with null drops the observer of an earlier source when
            // the source is removed.
            updateLiveDataRegistration(0, data);
            if (data != null) {
                value = (PageResult) data.getValue();
            }
        }
        if (changed != 0) {
            // A missing source, LiveData or value submits null.
            BindingAdapters.submitPage(this.recycler, value);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone triggers the full pass, since mask 7 includes it.
            this.dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeItemsResult((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only the whole-value change, fieldId 0, sets bit 1.
     */
    private boolean onChangeItemsResult(LiveData<PageResult> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, and a variable that is not a PagedItemSource throws from the
        // cast.
        if (50 == variableId) {
            items = (PagedItemSource) variable;
            synchronized (this) {
                this.dirtyFlags |= 0x2;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
