/*
 * Holds a tab layout that is the single root view and binds no variables. executeBindings only
 * clears the flag that invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.tabs.TabLayout;

public class TabBarBindingImpl extends TabBinding {

    public long dirtyFlags = -1;

    public TabBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        // mapBindings returns one slot, the root tab layout, which goes straight to the
        // superclass.
        super(bindingComponent, _root, 0, (TabLayout) mapBindings(bindingComponent, _root, 1, null, null)[0]);
        this.tabLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }
}
