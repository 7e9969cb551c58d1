/*
 * Builds a BottomSheetToolbarBinding from an inflated view tree whose root includes a separate
 * toolbar layout. The public constructor maps the tree once into seven slots, and the private one
 * spreads them into the superclass by index and then keeps the included binding. It has no
 * variables of its own, so its dirty flag only marks a pending pass. executeBindings,
 * hasPendingBindings, invalidateAll and setLifecycleOwner each also act on the included toolbar
 * binding, so both levels rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;

public class ContainerBinding extends BottomSheetToolbarBinding {

    // includes views
    @Nullable
    public final ImageHolderBinding2 toolbarBinding;

    // included layouts
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new IncludedLayouts(7);

    @Nullable
    public static final SparseIntArray viewIds;
        static {
            includedLayouts.setIncludes(0, new String[]{"humuus_include_bottom_sheet_toolbar"}, new int[]{1}, new int[]{R.layout.humuus_include_bottom_sheet_toolbar});
            viewIds = new SparseIntArray();
            viewIds.put(R.id.tabContainer, 2);
            viewIds.put(R.id.scrollView, 3);
            viewIds.put(R.id.hideButton, 4);
            viewIds.put(R.id.viewPager, 5);
            viewIds.put(R.id.progressBar, 6);
        }


    // bindings
    public long dirtyFlags = -1L;

    public ContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 must cover every slot index read below, 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    // the views are mapped once and handed to the superclass constructor
    private ContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] views) {
        super(
                bindingComponent, root, 0,
                (LinearLayout) views[0],
                (HumuusImageButton) views[4],
                (ContentLoadingProgressBar) views[6],
                (HorizontalScrollView) views[3],
                (LinearLayout) views[2],
                (ViewPager2) views[5]);
        // Clearing the tag removes the marker the runtime used while mapping this view.
        rootLayout.setTag(null);
        toolbarBinding = (ImageHolderBinding2) views[1];
        // Registers the included binding as a child of this one with the runtime.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        // toolbarBinding is assigned before this line, which matters because invalidateAll calls
        // into it.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables of its own there is nothing to apply here, so the pass only clears
            // the flag and then runs the child's bindings.
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so the result is true if either level
        // still has work.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        toolbarBinding.invalidateAll();
          requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported as handled.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted, without storing anything.
        return true;
    }
}
