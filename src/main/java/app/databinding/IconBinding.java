/*
 * Binds an icon and a selection indicator; the count variable supplies the icon's drawable
 * resource id, and the indicator is visible when selected and invisible otherwise. Setting count
 * sets bit 0x1, setting selected sets 0x2, and invalidateAll sets 0x4. executeBindings updates
 * only the view tied to the changed bit.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class IconBinding extends CounterBinding2 {

    public long dirtyFlags = -1;
    @NonNull
    public final View indicatorView;

    public IconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private IconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
        );
        this.container.setTag(null);
        this.iconView.setTag(null);
        this.indicatorView = (View) bindings[2];
        this.indicatorView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            // A null value throws NullPointerException when it is unboxed to int.
            setCount((Integer) variable);
        } else if (33 == variableId) {
            // Selected has no setter here, so the field, the dirty bit, the notification and the
            // rebind request are all handled inline.
            this.mSelected = (Boolean) variable;
            synchronized(this) {
                dirtyFlags |= 0x2;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCount(int Count) {
        this.mCount = Count;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter called during this pass
        // triggers another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int count = this.mCount;
        boolean selected = this.mSelected;
        int selectedVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // Uses INVISIBLE (4) rather than GONE, so the indicator keeps its layout space:
            // selected=false gives 4, and selected=true keeps the default 0 (VISIBLE).
            dirtyFlags |= selected ? 0x10L : 0x8L;
            // read selected ? View.VISIBLE : View.INVISIBLE
            if (!selected) {
                selectedVisibility = 4;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The count is passed directly as a drawable resource id, so it must name a valid
            // drawable; a selection-only change does not reset the image.
            this.iconView.setImageResource(count);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.indicatorView.setVisibility(selectedVisibility);
        }
    }
}
