/*
 * Binds a share bottom sheet made of an included toolbar binding, a list, a share button, a
 * content layout and two icons whose visibility follows the selected and enabled flags. The
 * setters for selected, enabled and toggleState set dirty bits and request a rebind.
 * executeBindings computes the visibilities, attaches two ClickHandler listeners on a full
 * invalidate, and then runs the toolbar binding. Clicks come back through
 * _internalCallbackOnClick, which posts a PrimaryIconClick or SecondaryIconClick event, wrapped in
 * a SingleEvent, to the view model's action LiveData. Nothing is observed, so onFieldChange always
 * returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;

import callback.ClickHandler;
import app.chat.ShareChatListViewModel;
import app.chat.ShareSheetAction;
import app.base.ui.SingleEvent;

public class ShareSheetBinding extends ToggleButtonBinding implements ClickHandler.ClickCallback {
    /**
     * Slot 0 includes humuus_include_bottom_sheet_toolbar, whose binding is stored at index 4.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            new androidx.databinding.ViewDataBinding.IncludedLayouts(7);

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"humuus_include_bottom_sheet_toolbar"}, new int[]{4}, new int[]{R.layout.humuus_include_bottom_sheet_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.shareButton, 6);
    }

    @NonNull
    public final ImageView primaryIcon;
    @Nullable
    public final ImageHolderBinding2 toolbarBinding;
    @NonNull
    public final ImageView secondaryIcon;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Both listeners are built once in the constructor with ids 1 and 2, which
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    public final android.view.View.OnClickListener firstClickListener;
    @Nullable
    public final android.view.View.OnClickListener secondClickListener;

    /**
     * The bits are 0x1 for selected, 0x2 for enabled, 0x4 for toggleState and 0x8 for a full
     * invalidate; higher bits are only set on the local copy.
     */
    public long mDirtyFlags = -1L;

    public ShareSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ShareSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable is tracked.
        super(bindingComponent, root, 0,
                (RecyclerView) bindings[5],
                (HumuusImageButton) bindings[6]
        );
        this.toolbarBinding = (ImageHolderBinding2) bindings[4];
        setContainedBinding(this.toolbarBinding);
        ((LinearLayout) bindings[0]).setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.primaryIcon = (ImageView) bindings[2];
        this.primaryIcon.setTag(null);
        this.secondaryIcon = (ImageView) bindings[3];
        this.secondaryIcon.setTag(null);
        setRootTag(root);
        // The listeners exist before invalidateAll, so the first pass, which has bit 0x8 set, can
        // attach them.
        this.firstClickListener = new ClickHandler(this, 1);
        this.secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is also pending when the included toolbar binding is still dirty.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, which lies in every visibility mask and is the only bit that attaches
            // the click listeners.
            mDirtyFlags = 8;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The Boolean is unboxed for setSelected and setEnabled, so a null value throws
        // NullPointerException.
        if (40 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (42 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (50 == variableId) {
            setToggleState((ShareChatListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setToggleState(@Nullable ShareChatListViewModel toggleState) {
        // Bit 0x4 lies in none of executeBindings' masks, so a new toggleState changes no view; it
        // is read only when a click arrives.
        this.mToggleState = toggleState;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so setter calls during the pass are
            // kept for the next one.
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        boolean selected = this.mSelected;
        final boolean enabled = this.mEnabled;

        // value: android.view.View.GONE (8)
        final int GONE8 = 8;
        // value: android.view.View.VISIBLE (0)
        final int VISIBLE0 = 0;

        // The content layout starts as GONE and switches to VISIBLE below only when enabled or
        // selected.
        int contentLayoutVisibility = GONE8;
        int secondaryIconVisibility;
        // 0x9 is the selected bit or a full invalidate; the secondary icon is visible only while
        // selected.
        if ((dirtyFlags & 0x9L) != 0) {
            if((dirtyFlags & 0x9L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read selected ? View.VISIBLE : View.GONE
            secondaryIconVisibility = ((selected) ? (VISIBLE0) : (GONE8));
        }
        else {
            secondaryIconVisibility = VISIBLE0;
        }
        int primaryIconVisibility;
        // 0xb is selected, enabled or a full invalidate.
        if ((dirtyFlags & 0xbL) != 0) {
            if((dirtyFlags & 0xbL) != 0) {
                if(enabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(enabled) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // read enabled ? View.VISIBLE : View.GONE
            primaryIconVisibility = (((dirtyFlags & 0xaL) != 0 && !enabled) ? (GONE8) : (VISIBLE0));
        }
        else {
            primaryIconVisibility = VISIBLE0;
        }

        if ((dirtyFlags & 0x40L) != 0 && (dirtyFlags & 0x9L) != 0) {
            if(selected) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        // The content layout is visible if enabled or selected. For example, with enabled true,
        // selected is forced to true locally, giving VISIBLE; with both false it stays GONE. The
        // override happens after secondaryIconVisibility is computed, so it does not affect the
        // secondary icon.
        if ((dirtyFlags & 0xbL) != 0) {
            // the content layout is shown when enabled or selected
            if (enabled) {
                selected = true;
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(selected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if (selected) {
                contentLayoutVisibility = VISIBLE0;
            }
        }
        else {
            // The VISIBLE default only fills the variable; the apply check below uses the same 0xb
            // mask and is skipped.
            contentLayoutVisibility = VISIBLE0;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.primaryIcon.setVisibility(primaryIconVisibility);
        }
        // The listeners are attached only on a full invalidate (0x8), which means on the first
        // pass and after each invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.primaryIcon.setOnClickListener(firstClickListener);
            this.secondaryIcon.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.secondaryIcon.setVisibility(secondaryIconVisibility);
        }
        // The included toolbar binding runs its pending work inside this same pass.
        executeBindingsOn(toolbarBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int localFieldId, View view) {
    switch (localFieldId) {
        case 1: {
            // The view model is read at click time; when none is set, the click does nothing.
            final ShareChatListViewModel toggleState = this.mToggleState;
            if (toggleState != null) {
                toggleState.action.setValue(new SingleEvent<>(ShareSheetAction.PrimaryIconClick.INSTANCE));
            }
            break;
        }
        case 2: {
            final ShareChatListViewModel toggleState = this.mToggleState;
            if (toggleState != null) {
                toggleState.action.setValue(new SingleEvent<>(ShareSheetAction.SecondaryIconClick.INSTANCE));
            }
            break;
        }
        default:
            break;
    }
    }
}
