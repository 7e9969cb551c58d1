/*
 * Binds a bottom sheet whose list is fed by an ItemListSource and which includes a toolbar
 * sub-layout. Setting items or invalidating sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, re-observes the source's LiveData and pushes
 * its current list into the RecyclerView through BindingAdapters.setItems. Emissions of that
 * LiveData come back through onFieldChange and set another bit, so the next pass pushes again. The
 * included toolbar binding is invalidated, given the lifecycle owner and executed together with
 * this one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

import java.util.List;

import app.base.ui.ItemListSource;

public class BottomSheetListBinding extends SheetBinding {

    /**
     * Describes the include set up in the static block: view slot 2 under the root (slot 0) is
     * inflated from the toolbar layout.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public final ImageHolderBinding2 sheetToolbar;
    /**
     * Pending work bits: 0x1 means the observed LiveData emitted, 0x2 means a new items source was
     * set, and 0x4 means a full invalidation. The value is -1 until the constructor calls
     * invalidateAll.
     */
    public long mDirtyFlags;

    public BottomSheetListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the inflated tree: 0 is the root LinearLayout,
        // 1 the RecyclerView and 2 the included toolbar binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    private BottomSheetListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One local field slot is reserved; slot 0 holds the items LiveData registration.
        super(bindingComponent, root, 1, (RecyclerView) bindings[1]);

        mDirtyFlags = -1L;
        this.sheetToolbar = (ImageHolderBinding2) bindings[2];
        setContainedBinding(this.sheetToolbar);

        ((LinearLayout) bindings[0]).setTag(null);
        // Once the views are mapped, the layout tags on the root container and the list are
        // cleared, and the root is tagged with this binding.
        super.list.setTag(null);
        setRootTag(root);
        // Replaces the -1 flags with 0x4 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed under the lock, so a setter running at the same time sets
        // its bit for the next pass and the bit is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemListSource<Object> items = this.mItems;

        LiveData<List<Object>> lds = null;

        // Mask 7 covers all three bits, so any of them re-reads the source. For example, after
        // setItems(null), lds stays null, slot 0 is unregistered and the adapter receives a null
        // list.
        if ((dirtyFlags & 7) != 0) {
            lds = items != null ? items.getItems() : null;

            // Registering slot 0 replaces the previously observed LiveData, so a replaced source's
            // emissions no longer reach onFieldChange.
            updateLiveDataRegistration(0, lds);
        }

        List<Object> ta = null;
        if ((dirtyFlags & 7) != 0) {
            ta = lds != null ? lds.getValue() : null;
        }

        if ((dirtyFlags & 7) != 0) {
            BindingAdapters.setItems(super.list, ta);
        }
        // The included toolbar runs its own pending bindings inside this pass.
        executeBindingsOn(sheetToolbar);
    }

    @Override
    public void setItems(@Nullable ItemListSource<Object> items) {
        this.mItems = items;
        synchronized (this) {
            // Bit 0x2 falls within mask 7, so the next pass re-observes the new source.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending for this binding.
        if (sheetToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment instead of OR is enough, because mask 7 treats 0x4 the same as the
            // other bits.
            mDirtyFlags = 0x4L;
        }
        sheetToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the only registered field and holds the items LiveData.
                return onChangeItems((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeItems(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> Items, int fieldId) {
        // Field id 0 means the LiveData value changed. Returning true tells the framework that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same owner so that it can observe its own LiveData.
        sheetToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 50 is the only one accepted here. Any other id returns false without
        // changing anything.
        if (50 == variableId) {
            setItems((ItemListSource<Object>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    static {
        // The three slots match the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"humuus_include_bottom_sheet_toolbar"},
                new int[]{2},
                new int[]{R.layout.humuus_include_bottom_sheet_toolbar});
    }

}
