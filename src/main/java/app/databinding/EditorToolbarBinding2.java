/*
 * Maps five views found by id into the base class fields for an editor layout and keeps the
 * dirty-flag bookkeeping; no variables are declared, so there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.solranor.imgs.R;
import com.solranor.media.edit.ImageSizeEditor;

public class EditorToolbarBinding2 extends RecyclerEditorBinding {

    @Nullable
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        // Slots 1 to 5 come from these ids and are cast in the constructor; slot 0 is the root
        // RelativeLayout, so mapBindings gets a count of 6.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.tabLayout, 1);
        VIEW_ID_MAP.put(R.id.imagesSelector, 2);
        VIEW_ID_MAP.put(R.id.liveWindowContainer, 3);
        VIEW_ID_MAP.put(R.id.sizeEditor, 4);
        VIEW_ID_MAP.put(R.id.toolbar, 5);
    }

    public long dirtyFlags = -1L;

    public EditorToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
    }

    private EditorToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (FrameLayout) bindings[3]
                , (ImageSizeEditor) bindings[4]
                , (TabLayout) bindings[1]
                , (MaterialToolbar) bindings[5]);
        ((RelativeLayout) bindings[0]).setTag(null);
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
        // Returns true for every variable id and ignores the value, even for ids this layout does
        // not declare.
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
            // One bit is enough to make hasPendingBindings report work until the next pass.
            dirtyFlags = 1 << 0; // 1.

        }
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flags, which ends the pending state.
            this.dirtyFlags = 0;
        }

    }

}
