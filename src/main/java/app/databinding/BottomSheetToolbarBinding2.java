/*
 * Binds a bottom-sheet layout whose root LinearLayout includes the
 * humuus_include_bottom_sheet_toolbar layout and holds a RecyclerView. The static includedLayouts
 * and viewIdMap tell mapBindings where each view goes in a three-slot array: root at 0, included
 * toolbar at 1, RecyclerView at 2. The included toolbar binding is kept as a child, and
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to it, so
 * it is rebound and observed along with this binding. One dirty bit exists, and no view here reads
 * a variable.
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

import app.post.CommentMenuViewModel;
import com.solranor.imgs.R;

public class BottomSheetToolbarBinding2 extends RecyclerBinding3 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The include sits in the root (slot 0), fills slot 1 of the bindings array and is
        // inflated from the given layout id.
        includedLayouts.setIncludes(0, new String[] {"humuus_include_bottom_sheet_toolbar"}, new int[] {1}, new int[] {R.layout.humuus_include_bottom_sheet_toolbar});
        viewIdMap = new SparseIntArray();
        // The RecyclerView has an id but no binding expression, so it is only looked up and placed
        // in slot 2.
        viewIdMap.put(R.id.recyclerView, 2);
    }

    @Nullable
    public final ImageHolderBinding2 toolbarBinding;

    public long dirtyFlags = -1L;

    public BottomSheetToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, one slot each for the root, the include and the
        // RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private BottomSheetToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                );
        this.toolbarBinding = (ImageHolderBinding2) bindings[1];
        // Registering toolbarBinding as contained ties its rebinds to this binding.
        setContainedBinding(this.toolbarBinding);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; invalidating the toolbar as well makes both redraw
                // on the same pass.
                dirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending for this binding too.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            // the layout declares this variable but binds nothing from it
            CommentMenuViewModel viewModel = (CommentMenuViewModel) variable;
        }
        else {
            // Any other id is reported as not set, so the caller can tell the layout has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Clearing the flag and running the toolbar's pending bindings is all a rebind does here.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }
}
