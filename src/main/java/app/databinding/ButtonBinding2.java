/*
 * Wraps a layout whose root FrameLayout holds one vertical button, taking the button from the
 * mapped views and handing it to the base binding. No variable or observable is bound, so the
 * binding pass only clears the flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;

public class ButtonBinding2 extends ButtonBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // The button is stored in slot 1; slot 0 is the root.
        viewIdMap.put(R.id.button, 1);
    }

    /**
     * Starts as all ones, then invalidateAll narrows it to 0x1, the only bit this binding uses.
     */
    public long pendingFlags = -1L;

    public ButtonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private ButtonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (VerticalMaterialButton) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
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
        // Nothing here depends on a variable, so clearing the flags under the lock is all it takes
        // for hasPendingBindings to report false.
        synchronized(this) {
            pendingFlags = 0;
        }
    }
}
