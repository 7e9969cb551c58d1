/*
 * Binds the filter layout, which has no bound expressions. The constructor maps four views, clears
 * the root's lookup tag and passes the views to FilterBindingBase. Every later rebind only clears
 * the single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.solranor.imgs.R;

public class FilterBindingImpl extends FilterBindingBase {

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * any bind runs.
     */
    public long dirtyFlags = -1;
    @Nullable
    public static final SparseIntArray idToIndex;

    static {
        // The ids fill slots 1 to 3. Slot 0 is the root FrameLayout, which becomes filterContent.
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.filterBottomContent, 1);
        idToIndex.put(R.id.slider, 2);
        idToIndex.put(R.id.recyclerView, 3);
    }

    public FilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, idToIndex));
    }

    // the views are looked up once and then handed to the superclass
    private FilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 observed fields, since nothing here watches a LiveData or observable.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (FrameLayout) bindings[0], (RecyclerView) bindings[3], (Slider) bindings[2]);
        this.filterContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, and it stands for a full invalidation.
            dirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag makes hasPendingBindings return false, and no view is touched.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
