/*
 * Abstract base for an address book row that holds an ItemAction settings value and an
 * AddressBookHolderItem detail model as bindable variables, with no views or setters.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import contact.AddressBookHolderItem;
import contact.ItemAction;

public abstract class ItemBinding2 extends ViewDataBinding {

    @Bindable
    public ItemAction mSettings;
    @Bindable
    public AddressBookHolderItem mDetailModel;

    public ItemBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
