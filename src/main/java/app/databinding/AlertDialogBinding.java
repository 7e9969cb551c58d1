/*
 * Binds an alert-dialog layout whose views are looked up once at construction and passed to the
 * VerticalButtonBinding parent. The layout has no variables and no observed data, so its dirty
 * state is a single bit. invalidateAll sets that bit and requests a rebind; executeBindings clears
 * it and makes the one title-view call, so the title update runs once per invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class AlertDialogBinding extends VerticalButtonBinding {

    /**
     * Maps view ids to slots in the array that mapBindings fills: the button group goes to slot 2,
     * notAgree to 3 and confirmButton to 4. Slot 0 holds the root and slot 1 holds the view passed
     * as the title view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alert_button_group, 2);
        sViewsWithIds.put(R.id.notAgree, 3);
        sViewsWithIds.put(R.id.confirmButton, 4);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with the single bit
     * 0x1.
     */
    public long mDirtyFlags = -1L;

    public AlertDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots and zero observed fields, so nothing here is tracked through
        // updateLiveDataRegistration.
        this(bindingComponent, root, 0, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private AlertDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount
            , (LinearLayout) bindings[2]
            , (VerticalMaterialButton) bindings[4]
            , (VerticalTextAppearanceView) bindings[1]
            , (VerticalMaterialButton) bindings[3]
        );
        this.titleView.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.show(this.titleView, false);
        }
    }
}
