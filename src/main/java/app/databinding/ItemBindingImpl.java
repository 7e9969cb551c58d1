/*
 * Shows an address item's relative name in a single text view that is also the layout root.
 * setItem stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2
 * for a full refresh. executeBindings claims the flags under the lock and, if either bit is set,
 * passes the name to the title adapter. A null item passes a null title.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.AddressItemBo;

public class ItemBindingImpl extends ItemBinding  {

    @NonNull
    public final VerticalTextAppearanceView textView;

    public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks for one view; index 0 is the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.textView = (VerticalTextAppearanceView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces the first pass to apply the title before any item is set.
                mDirtyFlags = 0x2L;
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
        // 16 is the item variable id; any other id stores nothing and returns false.
        if (16 == variableId) {
            setItem((AddressItemBo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AddressItemBo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the same lock means an item set while binding raises a new bit and
            // another pass.
            mDirtyFlags = 0;
        }
        final AddressItemBo item = mItem;
        String itemGetRelativeName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.getRelativeName()
                    itemGetRelativeName = item.getRelativeName();
                }
        }
        // Example: setItem(x) sets 0x1; 0x1 & 0x3 is nonzero, so the text view's title becomes
        // x.getRelativeName().
        if ((dirtyFlags & 0x3L) != 0) {
            com.solranor.humuus.componet.BindingAdapters.setTitle(this.textView, itemGetRelativeName);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
