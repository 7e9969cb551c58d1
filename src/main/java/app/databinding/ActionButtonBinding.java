/*
 * Binds a TextHolderItem state to the text of one vertical button through the androidx data
 * binding dirty-bit cycle. setState stores the value, sets bit 0x1, notifies property 16 and
 * requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings reads and clears the bits
 * under the object lock, then pushes text only when either bit is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.TextHolderItem;
import com.solranor.verticalwidget.VerticalMaterialButton;

public class ActionButtonBinding extends SubmitButtonBinding {

    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    public long dirtyFlags = -1L;

    public ActionButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ActionButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (VerticalMaterialButton) bindings[1]
        );
        this.submitButton.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 pending, so the first executeBindings writes the button text even if
        // setState is never called; with a null state that means resource 0 and null text.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setState(@Nullable TextHolderItem Static) {
        this.mState = Static;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll. The lock pairs with executeBindings'
            // read-and-clear, so a bit set between the two steps is not lost.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TextHolderItem state = this.mState;
        // Either bit triggers the text update. For example, flags 0x2 with a null state still
        // reaches bindText, with res 0 and text null.
        long stateFlags = dirtyFlags & 0x3L;

        int staticTextRes;
        String staticText;

        if (stateFlags != 0L && state != null) {
            staticTextRes = state.textRes;
            staticText = state.text;
        } else {
            staticText = null;
            staticTextRes = 0;
        }
        if (stateFlags != 0L) {
            BindingAdapters.bindText(this.submitButton, staticTextRes, staticText, 0, 0, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Id 16 is the same id setState passes to notifyPropertyChanged.
        if (16 == variableId) {
            setState((TextHolderItem) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
