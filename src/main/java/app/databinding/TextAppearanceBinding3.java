/*
 * Binds a single int, index, to one VerticalTextAppearanceView through Android data binding. With
 * no observable fields, only setIndex or invalidateAll trigger an update. Bit 0x1 marks a new
 * index and 0x2 a full rebind. executeBindings takes and clears both bits under the lock and
 * passes the index as the int argument of setVerticalText, with no text.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class TextAppearanceBinding3 extends IndexBinding {

    @NonNull
    public final VerticalTextAppearanceView mboundView1;
    // status bits
    public long mDirtyFlags = -1L;

    public TextAppearanceBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private TextAppearanceBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (VerticalTextAppearanceView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The value is unboxed into setIndex(int), so it must be a non-null Integer: null throws
        // NullPointerException, and any other type throws ClassCastException.
        if (44 == variableId) {
            setIndex((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIndex(int Index) {
        this.index = Index;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int index = this.index;
        // Mask 0x3 covers both the index bit and the full-rebind bit, so the first pass after
        // construction binds whatever index holds at that moment.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setVerticalText(this.mboundView1, index, null, 0, 0, null);
        }
    }
}
