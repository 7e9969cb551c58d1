/*
 * Declares a binding with a ShareChatListViewModel variable and two boolean variables, selected
 * and enabled. A subclass implements the three setters, and the getters return the stored fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ShareChatListViewModel;
import com.solranor.humuus.componet.HumuusImageButton;

public abstract class ToggleButtonBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @Bindable
    public ShareChatListViewModel mToggleState;

    /**
     * A primitive boolean, so it reads false until a setter assigns it.
     */
    @Bindable
    public boolean mSelected;

    @Bindable
    public boolean mEnabled;

    /**
     * The RecyclerView and button arguments are accepted but not stored; only the base binding
     * state is set up.
     */
    public ToggleButtonBinding(Object bindingComponent, View root, int localFieldCount,
        RecyclerView recyclerView, HumuusImageButton button) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setSelected(boolean selected);

    public abstract void setEnabled(boolean enabled);

    public abstract void setToggleState(@Nullable ShareChatListViewModel toggleState);

    /**
     * Returns the primitive field, never null.
     */
    public boolean getSelected() {
        return mSelected;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public ShareChatListViewModel getToggleState() {
        return mToggleState;
    }
}
