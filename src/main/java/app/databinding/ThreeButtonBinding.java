/*
 * Binds a MarkPostPreviewViewModel item to a layout of three clickable FrameLayouts and three text
 * views. The item's label is observed under local id 0; a label change, a new item or a full
 * rebind sets a bit in mDirtyFlags, and executeBindings then writes the label string into all
 * three text views. Click listeners are attached on a full rebind and route through ClickHandler
 * source ids into _internalCallbackOnClick, which sets a mark state on whatever item is current at
 * click time.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.api.MarkState;
import callback.ClickHandler;
import app.post.MarkPostPreviewViewModel;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;

/**
 * Three frames each set a different mark state on the item, in code order (1, 3 and 4). The same label text appears in all
 * three text views.
 */
public class ThreeButtonBinding extends ThreeTextBinding implements ClickHandler.ClickCallback {

    /**
     * Starts at -1 so everything is dirty until invalidateAll narrows it to 0x4; bits are 0x1 for
     * the label, 0x2 for the item and 0x4 for a full rebind.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout mboundView2;
    @NonNull
    public final FrameLayout mboundView4;
    @NonNull
    public final FrameLayout mboundView6;
    @Nullable
    public final View.OnClickListener mCallback21;
    @Nullable
    public final View.OnClickListener mCallback19;
    @Nullable
    public final View.OnClickListener mCallback20;

    public ThreeButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots with no id-only views, so no id map is passed: root at 0, frames at 1, 3 and 5,
        // text views at 2, 4 and 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ThreeButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 1 observed field, the label LiveData under local id 0.
        super(bindingComponent, root, 1
                , (MaterialTextView) bindings[2]
                , (MaterialTextView) bindings[6]
                , (MaterialTextView) bindings[4]
                );
        this.detailText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView2 = (FrameLayout) bindings[1];
        this.mboundView2.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[3];
        this.mboundView4.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[5];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Source ids 1, 2 and 3 go to mCallback19, mCallback20 and mCallback21; the switch in
        // _internalCallbackOnClick depends on these exact numbers.
        mCallback21 = new ClickHandler(this, 3);
        mCallback19 = new ClickHandler(this, 1);
        mCallback20 = new ClickHandler(this, 2);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 50 is the only variable and goes to setItem; any other id returns false.
        if (50 == variableId) {
            setItem((MarkPostPreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable MarkPostPreviewViewModel item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x2 makes executeBindings reread the label from the new item and move the
            // observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the label registered in executeBindings; any other id is not a
                // change.
                return onChangeItemLabel((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemLabel(LiveData itemLabel, int fieldId) {
        // Only field id 0 counts as a change.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change during this pass stays dirty for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemLabelAsString = null;
        MarkPostPreviewViewModel item = this.mItem;

        if ((dirtyFlags & 0x7L) != 0) {
            LiveData itemLabel = null;
            if (item != null) {
                itemLabel = (LiveData) item.label.getValue();
            }
            // With a null item the registration is cleared and all three text views get a null
            // label.
            updateLiveDataRegistration(0, itemLabel);
            if (itemLabel != null) {
                itemLabelAsString = (String) itemLabel.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits rewrites all three texts with the same string.
            BindingAdapters.bindText(this.detailText, 0, itemLabelAsString);
            BindingAdapters.bindText(this.titleText, 0, itemLabelAsString);
            BindingAdapters.bindText(this.subtitleText, 0, itemLabelAsString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners are attached only on a full rebind, since the callback objects never
            // change after construction.
            this.mboundView2.setOnClickListener(mCallback19);
            this.mboundView4.setOnClickListener(mCallback20);
            this.mboundView6.setOnClickListener(mCallback21);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        MarkPostPreviewViewModel item;
        // A source id outside 1 to 3 matches no case and is ignored.
        switch (sourceId) {
            case 1: {
                // Each case reads mItem at click time, so a click while no item is set does
                // nothing.
                item = mItem;
                if (item != null) {
                    item.setMarkState(MarkState.MarkStateOne.INSTANCE);
                }
                break;
            }
            case 2: {
                item = mItem;
                if (item != null) {
                    item.setMarkState(MarkState.MarkStateThree.INSTANCE);
                }
                break;
            }
            case 3: {
                item = mItem;
                if (item != null) {
                    item.setMarkState(MarkState.MarkStateFour.INSTANCE);
                }
                break;
            }
        }
    }
}
