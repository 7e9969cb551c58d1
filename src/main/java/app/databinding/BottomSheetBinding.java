/*
 * Binds the bottom sheet layout, made of an included toolbar layout, a recycler view and a comment
 * button. It accepts one variable, a CommentMenuViewModel under id 50, but binds nothing from it.
 * Its own passes therefore only clear the dirty flags and run the included toolbar binding.
 * Invalidation, pending checks and the lifecycle owner are passed down to that toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import app.post.CommentMenuViewModel;

public class BottomSheetBinding extends ImageButtonRecyclerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 is the root, 1 the included toolbar layout, 2 the recycler view and 3 the
        // comment button.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[]{"humuus_include_bottom_sheet_toolbar"}
                , new int[]{1}
                , new int[]{R.layout.humuus_include_bottom_sheet_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.commentButton, 3);
    }
    /**
     * Only 0x2 is ever set, by invalidateAll; no setter marks a bit.
     */
    public long mDirtyFlags = -1L;
    // views
    @Nullable
    public final ImageHolderBinding2 bottomToolbar;

    public BottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the button first and the recycler second, the reverse of their slot
        // order.
        super(bindingComponent, root, 0
                , (HumuusImageButton) bindings[3]
                , (RecyclerView) bindings[2]
                );
        this.bottomToolbar = (ImageHolderBinding2) bindings[1];
        setContainedBinding(this.bottomToolbar);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing here depends on the flags, so they are just cleared before the child runs.
            mDirtyFlags = 0;
        }
        executeBindingsOn(bottomToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar makes the whole sheet pending.
        if (bottomToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes a full rebind reach the toolbar.
        bottomToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bottomToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for id 50 although nothing is stored. A value of another type throws
        // ClassCastException at the cast.
        if (50 == variableId) {
            // the state is only type-checked; this layout binds nothing from it
            CommentMenuViewModel state = (CommentMenuViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
