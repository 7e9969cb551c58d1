/*
 * Binds a list screen with a toolbar, a RefreshLayout and a RecyclerView fed from a paged result.
 * setVariable accepts only id 50, a PagedItemSource. executeBindings observes that source's
 * getResult LiveData and hands its PageResult to BindingAdapters.bindPageResult. onFieldChange
 * marks bit 0x1 when that LiveData changes, so a new page result reaches the list on the next
 * pass.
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
import com.solranor.refreshloadmorelayout.RefreshLayout;

import app.model.PageResult;
import app.base.ui.ResultSource;
import app.base.ui.PagedItemSource;

public class RefreshListBinding4 extends RefreshRecyclerBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 and 3 hold the toolbar and the refresher, which are referenced only by id; slots
        // 0 and 1 are the root and the RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.refresher, 3);
    }

    /**
     * The bits are 0x1 for a result LiveData change, 0x2 for a new list view model and 0x4 for a
     * full invalidate; -1 sets them all until the first pass.
     */
    public long mDirtyFlags = -1L;

    public RefreshListBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 4 slots, numbered 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RefreshListBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (RecyclerView) bindings[1],
                (RefreshLayout) bindings[3],
                (MaterialToolbar) bindings[2]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // 4 is bit 0x4, which falls inside the 0x7 mask, so the list is rebound.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The LiveData is raw, so the type of its value is checked only by the cast in
                // executeBindings.
                return onChangeListViewModelResult((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListViewModelResult(LiveData ListViewModelResult, int fieldId) {
        // field id 0 stands for "all properties"
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (50 == variableId) {
            // A variable of another type fails this cast with ClassCastException; a null clears
            // the model.
            this.mListViewModel = (PagedItemSource) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        final ResultSource listViewModel = mListViewModel;

        // observeLiveData: listViewModel.result
        LiveData ListViewModelResult = null;
        PageResult pageResult = null;
        // 0x7 covers every bit, so any change re-reads the result and rebinds the list.
        if ((dirtyFlags & 0x7L) != 0) {
            if (listViewModel != null) {
                // read listViewModel.result
                ListViewModelResult = listViewModel.getResult();
            }
            // Registering null when there is no view model stops observing the previous one's
            // result.
            updateLiveDataRegistration(0, ListViewModelResult);

            if (ListViewModelResult != null) {
                // read listViewModel.result.getValue()
                pageResult = (PageResult) ListViewModelResult.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // bindPageResult receives null when there is no view model or no value yet.
            BindingAdapters.bindPageResult(this.recyclerView, pageResult);
        }
    }
}
