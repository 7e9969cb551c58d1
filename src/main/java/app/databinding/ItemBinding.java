/*
 * Base binding for an address item row whose only bindable input is the item. ItemBindingImpl
 * supplies setItem and the view update; getItem returns the stored item.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.AddressItemBo;

public abstract class ItemBinding extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @Bindable
     public AddressItemBo mItem;

    public ItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable AddressItemBo Item);

    public AddressItemBo getItem() {
        return mItem;
    }
}
