/*
 * Binds one image item to a media object. The image view is hidden while there is no item and is
 * otherwise loaded through BindingAdapters.loadImage with the given fragment. setItems and
 * setFragment store their values, set a dirty bit and request a rebind. Nothing is observed, so
 * changes inside the item reach the view only when a setter or invalidateAll runs again.
 * executeBindings takes and clears the bits under lock, then uses mask 0x5 for visibility and 0x7
 * for the image load.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.imgs.R;

import app.model.ImageBo;
import app.model.MediaBo;

public class TagBinding2 extends ImageItemBinding  {

    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Only the label is found by id. The image view sits in slot 1 and is found by tag.
        viewIdMap.put(R.id.tagLabel, 2);
    }

    public TagBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    private TagBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks, so a full invalidate reapplies visibility and reloads the
                // image.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 15 and 13 match the ids that setItems and setFragment pass to notifyPropertyChanged. Any
        // other id returns false.
        if (15 == variableId) {
            setItems((app.model.MediaBo<app.model.ImageBo>) variable);
        }
        else
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // Bit 0x2 reaches only the 0x7 mask, so a new fragment reloads the image without
            // touching visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setItems(@Nullable MediaBo<ImageBo> items) {
        this.items = items;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new item updates visibility and reloads the image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            mDirtyFlags = 0;
        }
        app.model.MediaBo<app.model.ImageBo> items = this.items;
        int itemsNullViewGONEViewVISIBLE = 0;
        boolean itemsNull = false;
        androidx.fragment.app.Fragment fragment = this.fragment;

        // 0x5 is the item bit plus full invalidate. A null item gives GONE; any non-null item
        // gives VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {



                // read items == null
                itemsNull = (items) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read items == null ? View.GONE : View.VISIBLE
                itemsNullViewGONEViewVISIBLE = ((itemsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.imageView.setVisibility(itemsNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Also runs for a null item, passing null along with the placeholder drawable, even
            // though the image view was just set GONE.
            com.solranor.humuus.componet.BindingAdapters.loadImage(this.imageView, fragment, null, 0, items, 0, 0.0F, null, java.lang.Boolean.TRUE, "xxl", com.solranor.imgs.R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): items
        flag 1 (0x2L): fragment
        flag 2 (0x4L): null
        flag 3 (0x8L): items == null ? View.GONE : View.VISIBLE
        flag 4 (0x10L): items == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
