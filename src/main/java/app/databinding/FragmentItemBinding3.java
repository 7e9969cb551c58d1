/*
 * Binds a post in a grid cell. The cell shows a cover image from the post's first media object, an
 * optional icon, a checkbox shown only for checkable posts, and a number shown for positive
 * positions. Each setter records its own dirty bit (item 0x1, fragment 0x2, position 0x4) and
 * requests a rebind, and invalidateAll sets 0x10. executeBindings derives values only for the
 * changed bits, then updates each group of views under its matching mask, so a position change
 * never reloads the cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ImageSize;
import app.model.MediaBo;
import app.model.PostBo;
import app.post.BasePostViewModel;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.SquareFrameLayout;
import com.solranor.imgs.R;
import com.solranor.humuus.componet.HorizontalCenterCheckbox;

import java.util.List;

public class FragmentItemBinding3 extends CheckBinding {

    /**
     * Maps the one view found by id rather than by binding tag to its slot, 5, in the array
     * returned by mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.coverView, 5);
    }
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final MaterialTextView titleText;

    public long dirtyFlags = -1;

    public FragmentItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: slot 0 is the square frame, slots 1 to 4 are the tagged views, and
        // slot 5 is the id-mapped cover view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (HorizontalCenterCheckbox) bindings[2]
                , (View) bindings[5]
        );
        this.checkBox.setTag(null);
        ((SquareFrameLayout) bindings[0]).setTag(null);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.titleText = (MaterialTextView) bindings[4];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Sets 0x10 so that the first pass runs every group of views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setItem((PostBo) variable);
        } else if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (51 == variableId) {
            // Requires a non-null Integer; a null value throws NullPointerException when it is
            // unboxed for setPosition.
            setPosition((Integer) variable);
        } else if (50 == variableId) {
            // the view model is accepted but not bound to any view
            BasePostViewModel viewModel = (BasePostViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable PostBo Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable BasePostViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are taken and cleared under the lock, so a setter called during this pass
        // queues another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PostBo item = this.mItem;
        Fragment fragment = this.mFragment;
        int position = this.mPosition;

        MediaBo<ImageSize> objectsForImage;
        int itemCheckableVisibility;
        int itemIconVisibility;
        int itemIconRes;

        // Mask 0x13 covers item, fragment or full refresh, because the cover needs both the post
        // and the fragment passed to the image loader. getFromList returns null for a null list or
        // an index past the end, so an empty object list gives a null image.
        if ((dirtyFlags & 0x13L) != 0) {
            List<MediaBo<ImageSize>> itemObjects;
            if (item != null) {
                // read item.objects
                itemObjects = item.getObjects();
            } else {
                itemObjects = null;
            }
            if (itemObjects != null) {
                objectsForImage = ViewDataBinding.getFromList(itemObjects, 0);
            } else {
                objectsForImage = null;
            }

            // The icon and the checkbox depend only on the item, so in a fragment-only pass these
            // values keep their defaults and are never applied.
            if ((dirtyFlags & 0x11L) != 0) {
                boolean itemCheckable;
                if (item != null) {
                    // read item.iconRes
                    itemIconRes = item.getIconRes();
                    // read item.checkable
                    itemCheckable = item.getCheckable();
                } else {
                    itemCheckable = false;
                    itemIconRes = 0;
                }
                dirtyFlags |= itemCheckable ? 0x400L : 0x200L;

                boolean noIcon = itemIconRes == 0;
                // read item.checkable ? View.VISIBLE : View.GONE
                itemCheckableVisibility = itemCheckable ? 0 : 8;
                dirtyFlags |= noIcon ? 0x40L : 0x20L;
                // read item.iconRes == 0 ? View.GONE : View.VISIBLE
                itemIconVisibility = noIcon ? 8 : 0;
            } else {
                itemCheckableVisibility = 0;
                itemIconVisibility = 0;
                itemIconRes = 0;
            }
        } else {
            objectsForImage = null;
            itemCheckableVisibility = 0;
            itemIconVisibility = 0;
            itemIconRes = 0;
        }

        int positionVisibility;
        if ((dirtyFlags & 0x14L) != 0) {
            // Positions of zero or below hide the number: position 0 gives 8 (GONE), while
            // position 3 gives 0 (VISIBLE) and the text shows 3.
            boolean positionHidden = position <= 0;
            dirtyFlags |= positionHidden ? 0x100L : 0x80L;
            // read position > 0 ? View.VISIBLE : View.GONE
            positionVisibility = positionHidden ? 8 : 0;
        } else {
            positionVisibility = 0;
        }

        if ((dirtyFlags & 0x11L) != 0) {
            this.checkBox.setVisibility(itemCheckableVisibility);
            this.iconView.setVisibility(itemIconVisibility);
            BindingAdapters.loadImage(this.iconView, null, null, itemIconRes, null, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Passes size xxl, the rounded-corner placeholder, and the large general corner
            // dimension read from the view's resources at bind time.
            BindingAdapters.loadImage(this.coverImage, fragment, null, 0, objectsForImage, 0, 0.0F, 360, null, "xxl",
                    R.drawable.humuus_shape_corner_placeholder,
                    this.coverImage.getResources().getDimension(R.dimen.humuus_general_corner_large), 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The title text shows the position number and is applied together with its
            // visibility, so both change in the same pass.
            this.titleText.setVisibility(positionVisibility);
            BindingAdapters.bindNumber(this.titleText, position);
        }
    }
}
