/*
 * Binds a holder of two vertical text views to a TextHolderItem. setItem stores the item and
 * requests a rebind. executeBindings then reads the item's text and bottom text, each given as a
 * string or a resource id, passes both to BindingAdapters.setText, and hides the bottom view when
 * it has neither. The item is read as plain fields, so later changes inside it show only after
 * setItem or invalidateAll.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.TextHolderItem;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class VerticalTextBinding2 extends VerticalTextHolderBinding {

    /**
     * Bits: 0x1 means the item was set and 0x2 a full rebind. It starts at all ones until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public VerticalTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots with no includes or id lookups: 0 is the root LinearLayout, and 1 and 2 are
        // the two text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private VerticalTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (VerticalTextAppearanceView) bindings[1]
                , (VerticalTextAppearanceView) bindings[2]
                );
        this.bottomText.setTag(null);
        this.topText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null item leaves every string null and every resource 0. The bottom view is then
        // hidden, and both views get setText with resource 0 and null text.
        TextHolderItem item = this.item;
        String itemBottomText = null;
        int itemBottomTextRes = 0;
        String itemText = null;
        int itemTextRes = 0;
        int visibilityVisibleBottomTextForBottomTextNullAndItemBottomTextRes0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.bottomText
                    itemBottomText = item.bottomText;
                    // read item.bottomTextRes
                    itemBottomTextRes = item.bottomTextRes;
                    // read item.text
                    itemText = item.text;
                    // read item.textRes
                    itemTextRes = item.textRes;
                }

                // read item.bottomText == null && item.bottomTextRes == 0
                boolean itemBottomTextNullItemBottomTextRes0 = (itemBottomText) == (null) && itemBottomTextRes == 0;
        if((dirtyFlags & 0x3L) != 0) {
            if(itemBottomTextNullItemBottomTextRes0) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

                // the bottom text is hidden when it has neither a string nor a resource
                visibilityVisibleBottomTextForBottomTextNullAndItemBottomTextRes0 = ((itemBottomTextNullItemBottomTextRes0) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a null bottomText with a nonzero bottomTextRes gives VISIBLE, while null
            // and 0 together give GONE. Visibility is set before the text in each pass.
            this.bottomText.setVisibility(visibilityVisibleBottomTextForBottomTextNullAndItemBottomTextRes0);
            BindingAdapters.setText(this.bottomText, itemBottomTextRes, itemBottomText, 0, 0, null);
            BindingAdapters.setText(this.topText, itemTextRes, itemText, 0, 0, null);
        }
    }

    @Override
    public void setItem(@Nullable TextHolderItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 16 is the item, matching setVariable.
        notifyPropertyChanged(16);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setItem((TextHolderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
