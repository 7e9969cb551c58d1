/*
 * Binds a PagedItemSource to a RecyclerView below a toolbar. The source's LiveData of PageResult
 * is watched so each new value reaches BindingAdapters.setPageResult. setVariable with id 50
 * stores the source and sets bit 0x2. A LiveData change arrives through onFieldChange and sets bit
 * 0x1, and invalidateAll sets 0x4. executeBindings re-reads the LiveData and its value whenever
 * any of the three bits is set. It re-registers the observer at slot 0, so replacing the source
 * moves the observation to the new LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class ToolbarRecyclerBinding extends LoadMoreRecyclerBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is mapped by id; slot 0 is the root LinearLayout and slot 1 is the
        // RecyclerView.
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public ToolbarRecyclerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ToolbarRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot; executeBindings uses index 0 for the
        // result LiveData.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; assignment drops any earlier partial bits.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (50 == variableId) {
            this.listState = (PagedItemSource) variable;
            synchronized(this) {
                // 0x2 marks a new source, so the next pass re-reads its result and re-registers
                // the observer.
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered in executeBindings, so only the result LiveData
                // lands here. Any other slot returns false and schedules no rebind.
                return onChangeListViewModelLiveData((LiveData<PageResult>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListViewModelLiveData(LiveData<PageResult> ListViewModelLiveData, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which asks the library to rebind. Any
        // other fieldId returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData listViewModelLiveData = null;
        ResultSource listViewModel = listState;
        PageResult listViewModelLiveDataValue = null;

        // Mask 0x7 covers all three bits. For example, a LiveData update gives 0x1, so the value
        // is read again and pushed to the list.
        if ((dirtyFlags & 0x7L) != 0) {

                if (listViewModel != null) {
                    // read listViewModel.result
                    listViewModelLiveData = listViewModel.getResult();
                }
                // Registering on every pass keeps slot 0 pointed at the current LiveData. When
                // listState is null, null is passed, so the old LiveData is no longer observed.
                updateLiveDataRegistration(0, listViewModelLiveData);

                if (listViewModelLiveData != null) {
                    // read listViewModel.liveData.value
                    listViewModelLiveDataValue = (PageResult) listViewModelLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Receives null when there is no source, no LiveData or no value yet.
            BindingAdapters.setPageResult(this.recyclerView, listViewModelLiveDataValue);
        }
    }
    /**
     * Holds bits 0x1, 0x2 and 0x4; the constructor overwrites the all-ones initializer through
     * invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
