/*
 * Binds a layout with no variables and no observed fields, handing its round image view to the
 * parent binding. The dirty flag is set to 0x1 when the binding is built and cleared by
 * executeBindings, which touches no views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AvatarBinding3 extends RoundImageBinding  {

    /**
     * Maps the imageView id to slot 1 of the array that mapBindings fills, so the round image can
     * be found without a binding tag; slot 0 holds the root FrameLayout.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.solranor.imgs.R.id.imageView, 1);
    }
    /**
     * Starts with every bit set. invalidateAll in the constructor narrows it to 0x1, and any
     * nonzero value makes hasPendingBindings report true until executeBindings clears it.
     */
    public long dirtyFlags = -1L;

    public AvatarBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots: the root and the round image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIds));
    }
    private AvatarBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.solranor.humuus.componet.RoundImageView) bindings[1]
            );
        FrameLayout root1 = (FrameLayout) bindings[0];
        root1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id, though nothing is stored and no rebind is requested.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
