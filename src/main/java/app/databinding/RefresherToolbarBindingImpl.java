/*
 * Feeds paged results into a list. executeBindings observes the LiveData from items.getResult()
 * and hands its current PageResult to BindingAdapters.setItems on the recycler view. When that
 * LiveData emits, onFieldChange marks bit 1 and a rebind follows. Setting items through
 * setVariable marks bit 2, and invalidateAll sets bit 4. The toolbar and the refresher are only
 * collected by id and are never bound.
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

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.refreshloadmorelayout.RefreshLayout;

public class RefresherToolbarBindingImpl extends RefreshListBinding {

    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // The toolbar goes to slot 2 and the refresher to slot 3, found by id.
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.refresher, 3);
    }

    public long dirtyFlags = -1;

    public RefresherToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 4, null, viewIds));
    }

    private RefresherToolbarBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] os) {
        // The 1 reserves one observed-field slot, used for the result LiveData at local id 0. Slot
        // 1 is the recycler view and slot 0 the root.
        super(bindingComponent, _root, 1, (RecyclerView) os[1], (RefreshLayout) os[3],
                (MaterialToolbar) os[2]);
        ((LinearLayout) os[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        final ResultSource items = this.items;
        PageResult pageResult = null;

        if ((_dirtyFlags & 0x7L) != 0) {
            LiveData result;
            if (items != null) {
                // read items.getResult()
                result = items.getResult();
            } else {
                result = null;
            }
            // Observes the result LiveData at local id 0. A different or null LiveData replaces
            // the earlier registration, so the old source stops triggering rebinds.
            updateLiveDataRegistration(0, result);

            if (result != null) {
                // read items.getResult().getValue()
                pageResult = (PageResult) result.getValue();
            }
        }

        if ((_dirtyFlags & 0x7L) != 0) {
            // pageResult is null when items or its LiveData is null, or before any value has been
            // posted, and it is still handed to setItems.
            BindingAdapters.setItems(this.recyclerView, pageResult);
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemsResult((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemsResult(LiveData result, int fieldId) {
        // Field id 0 means the LiveData's value changed. Returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 50 is cast to PagedItemSource, so a value of any other type throws
        // ClassCastException. Null is accepted.
        if (50 == variableId) {
            this.items = (PagedItemSource) variable;
            synchronized (this) {
                dirtyFlags |= 2;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
