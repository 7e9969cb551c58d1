/*
 * Binds a list screen whose toolbar, progress bar, refresh layout, recycler view and new-post
 * button are located by view id and handed to the superclass. It has no variables, so setVariable
 * binds nothing and executeBindings only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.ItemZoomRecycleView;
import com.solranor.imgs.R;
import com.solranor.refreshloadmorelayout.RefreshLayout;
import com.solranor.verticalwidget.VerticalMaterialButton;

public class PostListBinding extends RefreshListBinding5 {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.progressBar, 2);
        viewIdMap.put(R.id.refreshLayout, 3);
        viewIdMap.put(R.id.recyclerView, 4);
        viewIdMap.put(R.id.newPostButton, 5);
    }

    /**
     * Only bit 0x1 is used, and invalidateAll sets it. The value -1 keeps the binding pending
     * until the constructor replaces it.
     */
    public long dirtyFlags = -1;

    public PostListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private PostListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The slots are passed in the superclass's parameter order, not in slot order: button 5,
        // progress bar 2, recycler 4, refresh layout 3, toolbar 1.
        super(bindingComponent, root, 0, (VerticalMaterialButton) bindings[5], (ContentLoadingProgressBar) bindings[2], (ItemZoomRecycleView) bindings[4], (RefreshLayout) bindings[3], (MaterialToolbar) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id, known or not, returns true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so clearing the bits is all that is needed for
        // hasPendingBindings to report false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
