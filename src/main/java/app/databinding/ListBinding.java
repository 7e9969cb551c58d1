/*
 * Feeds the current page of results from a ResultSource's LiveData into a RecyclerView.
 * setVariable stores the source and sets bit 0x2. executeBindings reads getResult(), registers
 * that LiveData as observed field 0 and passes its current value to BindingAdapters.setResult.
 * When the LiveData emits, onFieldChange sets bit 0x1 and the next pass reads the new value, so
 * each page update reaches the list without the variable being set again.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;
import com.solranor.humuus.componet.BindingAdapters;

public class ListBinding extends RecyclerViewBinding  {

    public long dirtyFlags = -1;

    public ListBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 1 declares one observed field. The root itself is the RecyclerView and sits in slot
        // 0.
        super(bindingComponent, root, 1
            ,(RecyclerView) mapBindings(bindingComponent, root, 1, null, null)[0]
        );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ResultSource listViewModel = this.mListViewModel;
        PageResult listViewModelResultGet = null;
        LiveData listViewModelResult = null;

        // Bit 0x1 means the LiveData emitted, 0x2 that a new source was set, and 0x4 a full
        // invalidation; any of them rereads the value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (listViewModel != null) {
                    // read listViewModel.getResult()
                    listViewModelResult = listViewModel.getResult();
                }
                // Called on every pass, including with null. Switching sources moves the
                // observation to the new LiveData, and a null source leaves nothing observed.
                updateLiveDataRegistration(0, listViewModelResult);

                if (listViewModelResult != null) {
                    // read listViewModel.getResult().getValue()
                    listViewModelResultGet = (PageResult) listViewModelResult.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing source or an empty LiveData passes null to the adapter.
            BindingAdapters.setResult(this.recyclerView, listViewModelResultGet);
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
            case 0 :
                return onChangeListViewModelResult((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListViewModelResult(LiveData ListViewModelResult, int fieldId) {
        // field id 0: the observed LiveData itself changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            // Returning true makes the framework schedule a rebind, and that rebind picks up bit
            // 0x1.
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            // Property id 50 is also the id reported back as changed.
            this.mListViewModel = (PagedItemSource) variable;
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
