/*
 * Binds an icon drawable, a title string and an enabled flag to a relative layout with an icon, a
 * vertical title and a divider. Each setter sets one dirty bit (0x1 icon, 0x2 enabled, 0x4 title)
 * and requests a rebind. invalidateAll sets 0x8, which every check in executeBindings includes.
 * The enabled flag sets the visibility of the title and the divider together, and the divider's
 * shape appearance is applied only on a full refresh.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class VerticalTextImageBinding extends VerticalTextBinding  {

    public VerticalTextImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the icon, 2 the divider and 3 the title. The private
        // constructor hands the last three to the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private VerticalTextImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(VerticalTextAppearanceView) bindings[3]
            ,(ImageView) bindings[1]
            ,(View) bindings[2]
            );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            // Ids 14, 33 and 43 map to icon, enabled and title. Other ids return false, and a
            // value of the wrong type throws ClassCastException.
            if (14 == variableId) {
                setIcon((Drawable) variable);
            }
            else if (33 == variableId) {
                setEnabled((Boolean) variable);
            }
            else if (43 == variableId) {
                setTitle((String) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setIcon(@Nullable Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        // Null is accepted here and is read as false when bound.
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Drawable icon = this.mIcon;
        Boolean enabled = this.mEnabled;
        String title = this.mTitle;
        // 0xa is the enabled bit 0x2 plus the full-refresh bit 0x8.
        long enabledDirty = dirtyFlags & 0xaL;
        int enabledViewVISIBLEViewINVISIBLE;

        if (enabledDirty != 0) {
            // safeUnbox turns a null Boolean into false, so setEnabled(null) makes the title and
            // divider INVISIBLE.
            boolean enabledUnboxed = ViewDataBinding.safeUnbox(enabled);
            if (enabledDirty != 0) {
                dirtyFlags |= enabledUnboxed ? 0x20L : 0x10L;
            }
            // read enabled ? View.VISIBLE : View.INVISIBLE
            if (!enabledUnboxed) {
                // INVISIBLE rather than GONE keeps the title and divider taking their space, so
                // the row's layout does not shift when disabled.
                enabledViewVISIBLEViewINVISIBLE = View.INVISIBLE;
            } else {
                enabledViewVISIBLEViewINVISIBLE = View.VISIBLE;
            }
        } else {
            enabledViewVISIBLEViewINVISIBLE = 0;
        }
        // 0xc is the title bit 0x4 plus 0x8. For example, setTitle alone leaves flags at 0x4, so
        // only setTitle runs and the visibility and icon stay as they were.
        long titleDirty = dirtyFlags & 0xcL;
        if ((dirtyFlags & 0xaL) != 0) {
            this.titleView.setVisibility(enabledViewVISIBLEViewINVISIBLE);
            this.dividerView.setVisibility(enabledViewVISIBLEViewINVISIBLE);
        }
        if (titleDirty != 0) {
            BindingAdapters.setTitle(this.titleView, title, 0);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null icon clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The shape appearance depends on no variable, so it is applied only on a full
            // refresh.
            BindingAdapters.setShapeAppearance(this.dividerView, R.style.ShapeAppearance_Humuus_SmallComponent, 0);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): icon
        flag 1 (0x2L): enabled
        flag 2 (0x4L): title
        flag 3 (0x8L): null
        flag 4 (0x10L): enabled ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): enabled ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
