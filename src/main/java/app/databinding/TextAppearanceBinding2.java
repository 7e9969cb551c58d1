/*
 * Binds a layout whose only view, the root, is a VerticalTextAppearanceView, with no variables and
 * nothing to compute: invalidateAll sets bit 1 and executeBindings just clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class TextAppearanceBinding2 extends TextOnlyBinding {

    public long dirtyFlags;

    public TextAppearanceBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is the single mapped view at slot 0, and no LiveData slots are declared.
        super(bindingComponent, root, 0, (VerticalTextAppearanceView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.dirtyFlags = -1L;
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Clearing the bit is the whole pass, so hasPendingBindings turns false after it.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }


    /**
     * Every id is reported as set, though nothing is stored or bound.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
