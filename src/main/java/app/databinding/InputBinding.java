/*
 * Binds an EditInput's hint, draft text, input type and length limit onto a vertical text editor
 * inside a card. setEditInput sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings copies
 * and clears the bits, reads the four values once, and pushes all of them to the editor whenever
 * either bit is set. No observable fields are registered, so later changes inside the EditInput
 * only show after the setter or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;

import app.input.EditInput;

public class InputBinding extends CardEditTextBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The card and its container have ids and go to slots 3 and 2. Slot 1 is the editor and
        // slot 0 the root layout, four slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.inputContainer, 2);
        sViewsWithIds.put(R.id.cardView, 3);
    }
    public long dirtyFlags = -1;

    public InputBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private InputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass order: card, editor, container, then root layout.
        super(bindingComponent, root, 0
            ,(MaterialCardView) bindings[3]
            ,(VerticalTextAppearanceEditText) bindings[1]
            ,(FrameLayout) bindings[2]
            ,(LinearLayout) bindings[0]
        );
        this.input.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setEditInput(@Nullable EditInput EditInput) {
        // Property id 50 is the same id that setVariable accepts.
        this.mEditInput = EditInput;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps a setter call made during this pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EditInput editInput = this.mEditInput;
        String editInputTitle = null;
        String editInputHint = null;
        int editInputType = 0;
        int editInputMaxChar = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null EditInput leaves the hint and text null and both numbers at 0, and those
                // values are still pushed to the editor.
                if (editInput != null) {
                    // read editInput.getHint(): the hint shown in the empty editor
                    editInputTitle = editInput.getHint();
                    // read editInput.getText(): the draft put back into the editor
                    editInputHint = editInput.getText();
                    // read editInput.getInputType()
                    editInputType = editInput.getInputType();
                    // read editInput.getMaxLength()
                    editInputMaxChar = editInput.getMaxLength();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.input.setMaxChar(editInputMaxChar);
            BindingAdapters.setInputType(this.input, editInputType, editInputTitle);
            BindingAdapters.setText(this.input, 0, editInputHint, 0, 0, null);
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
                // Bit 0x2 lies inside the 0x3 mask, so a full invalidation reapplies every value
                // even when no EditInput has been set.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setEditInput((EditInput) variable);
        }
        else {
            // Any id other than 50 is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
