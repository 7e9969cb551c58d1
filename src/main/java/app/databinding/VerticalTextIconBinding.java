/*
 * Binds two integers to a frame that holds an icon and a vertical text view. startValue goes to
 * loadImage for the icon, and endValue goes to setLabel for the text. Each setter sets its own
 * dirty bit and requests a rebind. executeBindings clears the bits and refreshes only the view
 * whose bit, or the full-refresh bit 0x4, is set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class VerticalTextIconBinding extends CounterBinding  {

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final VerticalTextAppearanceView textView;

    public VerticalTextIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root frame, 1 is the icon and 2 is the text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private VerticalTextIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        ((FrameLayout) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.textView = (VerticalTextAppearanceView) bindings[2];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone covers both views, since executeBindings tests 0x5 and 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 is startValue and id 43 is endValue. A null Integer throws NullPointerException
        // when it is unboxed for the int setter.
        if (14 == variableId) {
            setStartValue((Integer) variable);
        }
        else if (43 == variableId) {
            setEndValue((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStartValue(int StartValue) {
        this.mStartValue = StartValue;
        synchronized(this) {
            // Bit 0x1 reloads only the icon. For example, setStartValue(5) after a bind leaves the
            // label untouched, because 0x1 & 0x6 is zero.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setEndValue(int EndValue) {
        this.mEndValue = EndValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a setter racing with this pass
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int startValue = this.mStartValue;
        int endValue = this.mEndValue;

        if ((dirtyFlags & 0x5L) != 0) {
                // Apart from startValue, every option passed to the adapter is null or zero.
                BindingAdapters.loadImage(this.iconView, null, null, startValue, null, 0, 0.0F, null, null,
                        null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                BindingAdapters.setLabel(this.textView, endValue, null, 0, 0, null);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): startValue
        flag 1 (0x2L): endValue
        flag 2 (0x4L): null
    flag mapping end*/
}
