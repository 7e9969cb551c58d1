/*
 * Binds a layout whose root LinearLayout holds a toolbar, a ViewPager2 and a warning view, with no
 * bound expressions. The constructor maps the four views and passes three of them to
 * PagerBindingBase. Rebinding only clears the single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class MarkPagerBinding extends PagerBindingBase {

    /**
     * Every bit is set at first, and the constructor's invalidateAll narrows it to 0x1.
     */
    public long dirtyFlags = -1;
    @Nullable
    public static final SparseIntArray idToIndex;

    static {
        // Slot 0 is the root LinearLayout, which needs no id entry, so four slots are mapped in
        // all.
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.toolbar, 1);
        idToIndex.put(R.id.viewPager, 2);
        idToIndex.put(R.id.addMarkWarningView, 3);
    }

    public MarkPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, idToIndex));
    }

    // the views are looked up once and then handed to the superclass
    private MarkPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The warning view, toolbar and pager are passed in the order PagerBindingBase declares
        // them, and 0 fields are observed.
        super(bindingComponent, root, 0, (VerticalTextAppearanceView) bindings[3], (MaterialToolbar) bindings[1], (ViewPager2) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero flag makes hasPendingBindings return true until executeBindings runs.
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
        // No view depends on a variable, so clearing the flag is the whole bind.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
