/*
 * Shows a text string and a number in two text views under a frame. setText sets bit 0x1,
 * setNumber sets bit 0x2, and invalidateAll sets bit 0x4. executeBindings copies and clears these
 * bits, then updates the price view for 0x1 or 0x4 and the cost view for 0x2 or 0x4. The number is
 * shown through toString, and a null number is passed on as null text.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

public class PriceBinding extends NumberTextBinding  {

    public long dirtyFlags = -1;
    @NonNull
    public final MaterialTextView priceText;
    @NonNull
    public final MaterialTextView costText;

    public PriceBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The superclass takes no views, so it is built before the views are looked up. Slot 0 is
        // the root frame, 1 the price view and 2 the cost view.
        super(bindingComponent, root, 0
        );
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.priceText = (MaterialTextView) bindings[1];
        this.priceText.setTag(null);
        this.costText = (MaterialTextView) bindings[2];
        this.costText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNumber(@Nullable Integer number) {
        // Id 5 matches the id that setVariable routes to this setter.
        this.mNumber = number;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset in one locked step, so a setter racing with this pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String numberBindingDataUtilStringConvertNonNullNumberToString  = null;
        String text = this.mText;
        Integer number = this.mNumber;

        // Example: setNumber(12) leaves flags at 0x2, so "12" goes to costText and priceText is
        // not touched.
        if ((dirtyFlags & 0x6L) != 0) {
            if (number != null) {
                // read number.toString()
                numberBindingDataUtilStringConvertNonNullNumberToString = number.toString();
            }
        }
        // Mask 0x5 is the text bit plus full invalidation.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, text);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.costText, numberBindingDataUtilStringConvertNonNullNumberToString);
        }
    }

    @Override
    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
                // 0x4 falls inside both masks, so a full pass refreshes both views.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setText((String) variable);
        }
        else if (5 == variableId) {
            setNumber((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never call for a rebind here.
        return false;
    }
}
