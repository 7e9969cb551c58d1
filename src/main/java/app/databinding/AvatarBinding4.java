/*
 * Binds a chat message's sender avatar into one ImageView and hides that view for messages not
 * marked as sent. The setters store the fragment or the message, set a dirty bit and request a
 * rebind. Bit 0x1 stands for the fragment, 0x2 for the message and 0x4 for a full refresh.
 * executeBindings later takes and clears the bits under the lock, and it touches only the view
 * properties whose inputs changed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ChatMessageBo;
import app.model.MediaBo;
import app.model.ProfileSource;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class AvatarBinding4 extends FragmentItemBinding2 {

    /**
     * Pending-change bits, read and written only under this object's lock; the initial -1 is
     * replaced when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public AvatarBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0
                , (ImageView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
        );
        this.imageView.setTag(null);
        this.setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings sets the visibility and loads the
        // image.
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
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The numbers are binding variable ids; any other id leaves state untouched and returns
        // false, so the caller learns that the variable does not belong to this layout.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (24 == variableId) {
            setItem((ChatMessageBo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ChatMessageBo Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and zeroed under the lock, so a setter that runs during this pass
        // sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        ChatMessageBo item = this.mItem;

        int placeholderRes = 0;
        int itemSendVisibility;
        ProfileSource itemOwner;
        boolean itemOwnerMissing;

        if ((dirtyFlags & 0x7L) != 0) {

            // Recomputed only when the message changed or on a full refresh, so a fragment-only
            // change (0x1) leaves the current visibility alone. A null message counts as not sent
            // and hides the view.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean itemSend;
                if (item != null) {
                    // read item.send
                    itemSend = item.send;
                } else {
                    itemSend = false;
                }
                dirtyFlags |= itemSend ? 0x100L : 0x80L;
                // read item.send ? View.VISIBLE : View.GONE
                itemSendVisibility = itemSend ? 0 : 8;
            } else {
                itemSendVisibility = 0;
            }

            if (item != null) {
                // read item.owner
                itemOwner = item.owner;
            } else {
                itemOwner = null;
            }
            itemOwnerMissing = itemOwner == null;
            // Bit 0x8 marks that an owner exists, so the profile below is read only then; a
            // missing owner, or a null message, switches the image to the circle placeholder.
            dirtyFlags |= itemOwnerMissing ? 0x50L : 0x28L;
            if (itemOwnerMissing) {
                placeholderRes = R.drawable.humuus_shape_circle_placeholder;
            }
        } else {
            itemOwner = null;
            itemSendVisibility = 0;
            itemOwnerMissing = false;
        }

        // read item.owner == null ? null : item.owner.profile
        MediaBo itemOwnerProfile = (dirtyFlags & 0x8L) != 0 && itemOwner != null ? itemOwner.getProfile() : null;
        if ((dirtyFlags & 0x7L) == 0 || itemOwnerMissing) {
            itemOwnerProfile = null;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setVisibility(itemSendVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Reloads on any change, a fragment change included, because the fragment is passed to
            // the loader. With no owner the call gets a null profile and the placeholder resource;
            // otherwise it gets placeholder 0 and the owner's profile at size xxl.
            BindingAdapters.loadImage(this.imageView, fragment, null, placeholderRes, itemOwnerProfile, 0, 0.0F, null, Boolean.TRUE, "xxl",
                    R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}
