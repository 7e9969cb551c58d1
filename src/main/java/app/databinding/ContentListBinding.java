/*
 * Binds a list screen's RecyclerView to the items of an ItemListSource. setItems stores the source
 * and marks bit 0x2. The source's items LiveData is observed in local field slot 0, and each value
 * change marks bit 0x1, while invalidateAll sets bit 0x4. Any of these bits makes executeBindings
 * re-read the LiveData and pass its current list to BindingAdapters.bindItems.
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
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.imgs.R;

import app.base.ui.ItemListSource;

import java.util.List;

public class ContentListBinding extends RecyclerFragmentBinding2 {

    /**
     * Only the toolbar and progress bar have id entries. The root container at slot 0 and the
     * RecyclerView at slot 1 are found by mapBindings through their binding tags.
     */
    @Nullable
    public static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.toolbar, 2);
        idToIndex.put(R.id.progressBar, 3);
    }

    // variables
    public long dirtyFlags = -1;

    public ContentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, idToIndex));
    }

    // the views are looked up once and then handed to the superclass
    private ContentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One field is observed: the items LiveData.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (ContentLoadingProgressBar) bindings[3], (RecyclerView) bindings[1], (MaterialToolbar) bindings[2]);
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            // The cast is unchecked, so the element type is not verified. A value that is not an
            // ItemListSource still throws ClassCastException.
            setItems((ItemListSource<Object>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItems(@Nullable ItemListSource<Object> Items) {
        this.mItems = Items;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemsItems((LiveData<List<Object>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemsItems(LiveData<List<Object>> ItemsItems, int fieldId) {
        // Only a value change (fieldId 0) counts. Returning true lets the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            // Clearing under the lock keeps any bit set during this pass for the next one.
            dirtyFlags = 0;
        }
        List<Object> itemsItemsGet = null;
        ItemListSource<Object> Items = this.mItems;
        LiveData<List<Object>> ItemsItems = null;

        if ((dirtyFlagsLocal & 0x7L) != 0) {

            if (Items != null) {
                // read items.items
                ItemsItems = Items.getItems();
            }
            // With no source, or a null from getItems(), this unregisters slot 0, so an earlier
            // LiveData no longer triggers rebinds.
            updateLiveDataRegistration(0, ItemsItems);

            if (ItemsItems != null) {
                // read items.items.getValue()
                itemsItemsGet = ItemsItems.getValue();
            }
        }
        if ((dirtyFlagsLocal & 0x7L) != 0) {
            // itemsItemsGet is null when there is no source, no LiveData or no value yet, and that
            // null is passed to bindItems as is.
            BindingAdapters.bindItems(this.recyclerView, itemsItemsGet);
        }
    }
}
