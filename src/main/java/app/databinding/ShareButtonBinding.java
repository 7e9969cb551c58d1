/*
 * Binds an item row with an icon and an action button; a button click calls the ItemAction with
 * the current AddressBookHolderItem. Both values arrive through setVariable and only mark dirty
 * bits. executeBindings touches the views only on a full refresh, when it shapes the icon and
 * attaches the click listener. The click handler reads both fields at click time, so it uses the
 * latest values without needing a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.OnClickListener;
import contact.AddressBookHolderItem;
import contact.ItemAction;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.imgs.R;

public class ShareButtonBinding extends ItemBinding2 implements OnClickListener.Listener {

    /**
     * Dirty bits: 0x1 detail model, 0x2 settings, 0x4 full refresh. The value -1 holds until the
     * constructor's invalidateAll sets 0x4.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final HumuusButton actionButton;

    @Nullable
    public final android.view.View.OnClickListener clickListener;

    public ShareButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.icon = ((ImageView) bindings[1]);
        this.icon.setTag(null);
        this.actionButton = ((HumuusButton) bindings[2]);
        this.actionButton.setTag(null);
        setRootTag(root);
        // The listener forwards clicks to onClick with source id 1. It is created before
        // invalidateAll, so it exists by the time the first binding attaches it.
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 stores the detail model and id 18 the settings; any other id returns false.
        if (16 == variableId) {
            this.mDetailModel = (AddressBookHolderItem) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(16);
            super.requestRebind();
        } else if (18 == variableId) {
            this.mSettings = (ItemAction) variable;
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(18);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        AddressBookHolderItem detailModel = this.mDetailModel;
        ItemAction settings = this.mSettings;

        // True when settings is present. With no settings a click does nothing, while a null
        // detail model is still passed to onAction.
        boolean settingsJavaLangObjectNull = (settings) != (null);
        if (settingsJavaLangObjectNull) {
            settings.onAction(detailModel);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full refresh updates views, because neither variable feeds a binding expression
        // here.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapters.setShapeAppearance(this.icon, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
            this.actionButton.setOnClickListener(this.clickListener);
        }
    }
}
