/*
 * Maps an icon image and a label text view by id into the base class fields; no variables are
 * declared, so the binding only tracks whether a pass is pending and binds nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.imgs.R;

public class IconLabelBinding extends ImageTextBinding {

    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        // The icon goes to slot 1 and the label to slot 2, matching the constructor's casts; slot
        // 0 is the root LinearLayout, so mapBindings gets a count of 3.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.icon, 1);
        VIEW_ID_MAP.put(R.id.label, 2);
    }

    public long dirtyFlags = -1L;

    public IconLabelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, null, VIEW_ID_MAP));
    }

    private IconLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (MaterialTextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int typeIndex) {
        return switch (index) {
            default -> false;
        };
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and drops the value.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any set bit makes hasPendingBindings true until executeBindings clears it.
            dirtyFlags = 1 << 0; // 1.

        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // A pass only clears the flags, since there is nothing to bind.
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

}
