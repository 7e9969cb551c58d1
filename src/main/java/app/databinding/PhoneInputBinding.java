/*
 * Binds a card holding two text input fields and a country-code image. The only binding makes both
 * inputs editable on a full rebind. The dirty field starts at -1. The constructor narrows it to
 * 0x1 through invalidateAll, and executeBindings clears it after applying the editable flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class PhoneInputBinding extends CardFormBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.countryCodeSelectView, 3);
    }

    public PhoneInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the bindings array size, covering slots 0 to 3 cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PhoneInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[0]
                , (TextInputEditText) bindings[1]
                , (ImageView) bindings[3]
                , (TextInputEditText) bindings[2]
        );
        this.card.setTag(null);
        this.titleInput.setTag(null);
        this.bodyInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bit 0x1 is only set by invalidateAll, so editability is reapplied solely on full
        // rebinds.
        if ((dirtyFlags & 0x1L) != 0L) {
            BindingAdapters.setEditable(this.titleInput, true);
            BindingAdapters.setEditable(this.bodyInput, true);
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
