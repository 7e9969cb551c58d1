/*
 * Binds a RefreshLayout and its RecyclerView to a list model. The model's result LiveData is
 * observed as field 0. Any change to that value, a new model or a full pass sends the current
 * PageResult to BindingAdapters.setItems. The refresh layout itself receives no values here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.PagedItemSource;
import app.base.ui.ResultSource;
import app.model.PageResult;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.refreshloadmorelayout.RefreshLayout;

public class RefreshListBinding3 extends RefreshListBinding2 {

    public RefreshListBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, with the refresh layout at 0 and the list at 1; both views are tagged, so no
        // id table is passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private RefreshListBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 is the number of observed fields: the result LiveData, registered as id 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (RefreshLayout) bindings[0]
            );
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListModelResult((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListModelResult(LiveData ListModelResult, int fieldId) {
        // A LiveData change reports fieldId 0. Bit 0x1 then leads to a rebind, and other ids are
        // ignored.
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
        LiveData listModelResult = null;
        PageResult listModelResultGetValue = null;
        ResultSource listModel = this.listModel;

        // 0x7 covers every bit, so any change re-reads listModel.result and re-registers its
        // observer. A null model or a null value passes null to setItems.
        if ((dirtyFlags & 0x7L) != 0) {


                if (listModel != null) {
                    // read listModel.result
                    listModelResult = listModel.getResult();
                }
                updateLiveDataRegistration(0, listModelResult);


                if (listModelResult != null) {
                    // read listModel.result.getValue()
                    listModelResultGetValue = (PageResult) listModelResult.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setItems(this.recyclerView, listModelResultGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            // The model is stored directly rather than through a setter. A non-null value of
            // another type throws ClassCastException.
            this.listModel = (PagedItemSource) variable;
            synchronized(this) {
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
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-pass bit. Because 0x7 includes it, the first pass loads the
                // list.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listModel.result
        flag 1 (0x2L): listModel
        flag 2 (0x4L): null
    flag mapping end*/
}
