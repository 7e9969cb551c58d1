/*
 * Fills one chat row from a ChatBo item and a Fragment. The item's session account supplies the
 * title and the avatar. The item itself supplies the description, type, mute flag, timestamp and
 * notification. Each setter ORs its own bit into dirtyFlags (0x1 fragment, 0x2 item; 0x4 is a full
 * rebind) and requests a rebind. executeBindings then copies and clears those bits and pushes
 * values only to the views whose inputs changed. A Fragment change alone reloads only the image,
 * while an item change or a full invalidation refreshes every view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.ChatBo;
import app.model.MediaBo;
import app.model.ProfileSource;
import app.model.RichText;
import app.util2.DateFormatter;
import com.solranor.imgs.R;
import notification.NotificationValue;

public class ChatItemBinding2 extends VerticalTextFragmentBinding  {

    @Nullable
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // chatContainer has no binding tag, so this table places it at slot 8. The constructor
        // passes that slot to the parent as a LinearLayout.
        viewIds.put(com.solranor.imgs.R.id.chatContainer, 8);
    }
    // dirty bits: 0x1 fragment, 0x2 item, 0x4 full rebind
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView subtitleView;
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView statusView;
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView titleView;
    @NonNull
    public final android.widget.ImageView muteIcon;
    @NonNull
    public final android.widget.ImageView playIcon;
    @NonNull
    public final com.solranor.humuus.componet.BadgeView badge;

    public ChatItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
    }
    private ChatItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[4]
            );
        this.muteIcon = (android.widget.ImageView) bindings[1];
        this.muteIcon.setTag(null);
        this.subtitleView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[3];
        this.subtitleView.setTag(null);
        this.titleView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        this.playIcon = (android.widget.ImageView) bindings[6];
        this.playIcon.setTag(null);
        this.statusView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[5];
        this.statusView.setTag(null);
        this.badge = (com.solranor.humuus.componet.BadgeView) bindings[7];
        this.badge.setTag(null);
        // verticalText is the parent's field, filled from slot 4, so its tag is cleared here with
        // the other views.
        this.verticalText.setTag(null);
        FrameLayout root1 = (FrameLayout) bindings[0];
        root1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 13 and 4 are handled. Any other id returns false, so the caller can tell the
        // variable was not taken.
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else if (4 == variableId) {
            setItem((app.model.ChatBo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable androidx.fragment.app.Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 13, then schedules executeBindings through requestRebind.
        // The item setter below does the same with property 4.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable app.model.ChatBo Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = mFragment;
        ChatBo item = mItem;

        ProfileSource itemProfile = null;
        boolean itemProfileNull = false;
        int avatarPlaceholder = 0;
        RichText itemMessage = null;
        RichText itemStatus = null;
        NotificationValue itemNotification = null;
        boolean itemMessageNull = false;
        boolean itemStatusNull = false;
        int muteIconRes = 0;
        String timeText = null;
        int messageVisibility = 0;
        int statusVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // The profile is read for any dirty bit, including a Fragment-only change, because the
            // image load at the end needs both the fragment and the avatar.
            if (item != null) {
                // read item.profile
                itemProfile = item.getSessionAccount();
            }
            itemProfileNull = itemProfile == null;
            if ((dirtyFlags & 0x6L) != 0) {
                // Bits 0x8 through 0x40000 are ORed only into this local copy. They record which
                // branch of each null check was taken and are never written back to the field.
                dirtyFlags |= itemProfileNull ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (itemProfileNull) {
                    dirtyFlags |= 0x10000L | 0x40000L;
                }
                else {
                    dirtyFlags |= 0x8000L | 0x20000L;
                }
            }
            // With no profile, the image gets the circle placeholder resource; otherwise 0 is
            // passed as the placeholder.
            avatarPlaceholder = itemProfileNull ? R.drawable.humuus_shape_circle_placeholder : 0;

            if ((dirtyFlags & 0x6L) != 0) {
                // Item fields are read only when the item changed or everything is invalidated. A
                // null item leaves them null, false and 0.
                boolean itemMuted = false;
                long itemTime = 0L;
                if (item != null) {
                    itemMessage = item.getDescription();
                    itemNotification = item.getNotification();
                    itemStatus = item.getType();
                    itemMuted = item.getMute();
                    itemTime = item.getTimestamp();
                }
                dirtyFlags |= itemMuted ? 0x10L : 0x8L;
                itemMessageNull = itemMessage == null;
                itemStatusNull = itemStatus == null;
                muteIconRes = itemMuted ? R.drawable.humuus_icon_post_mute : R.drawable.humuus_icon_post_unmute;
                DateFormatter formatter = DateFormatter.INSTANCE;
                // The relative time is formatted with the root view's context. A null item formats
                // timestamp 0.
                timeText = formatter.formatRelativeTime(getRoot().getContext(), itemTime, true);
                if (itemMessageNull) {
                    dirtyFlags |= 0x400L | 0x1000L;
                }
                else {
                    dirtyFlags |= 0x200L | 0x800L;
                }
                if (itemStatusNull) {
                    dirtyFlags |= 0x40L | 0x100L;
                }
                else {
                    dirtyFlags |= 0x20L | 0x80L;
                }
                messageVisibility = itemMessageNull ? View.GONE : View.VISIBLE;
                // A missing status uses INVISIBLE, which keeps its space in the row, whereas a
                // missing description uses GONE, which removes it from the layout.
                statusVisibility = itemStatusNull ? View.INVISIBLE : View.VISIBLE;
            }
        }

        // Example: an item whose type is null sets bit 0x40 rather than 0x20, so statusText stays
        // null and the status view is shown INVISIBLE with no text.
        String statusText = (dirtyFlags & 0x20L) != 0 && itemStatus != null ? itemStatus.resolve(getRoot().getContext()) : null;
        String messageText = (dirtyFlags & 0x200L) != 0 && itemMessage != null ? itemMessage.resolve(getRoot().getContext()) : null;
        String profileTitle = (dirtyFlags & 0x2000L) != 0 && itemProfile != null ? itemProfile.getTitle() : null;
        MediaBo profileAvatar = (dirtyFlags & 0x8000L) != 0 && itemProfile != null ? itemProfile.getProfile() : null;
        String titleText;
        // On a Fragment-only pass (bit 0x1), the texts fall to null here. The item guard at the
        // view updates below keeps them from being applied.
        if ((dirtyFlags & 0x6L) != 0) {
            if (itemStatusNull) {
                statusText = null;
            }
            if (itemMessageNull) {
                messageText = null;
            }
            titleText = itemProfileNull ? null : profileTitle;
        }
        else {
            statusText = null;
            messageText = null;
            titleText = null;
        }
        // The avatar is null when the profile is missing, which leaves only the placeholder chosen
        // above.
        MediaBo avatar = (dirtyFlags & 0x7L) != 0 && !itemProfileNull ? profileAvatar : null;

        if ((dirtyFlags & 0x7L) != 0) {
                // The fragment, the placeholder and the avatar media are passed together; the
                // remaining arguments are fixed.
                com.solranor.humuus.componet.BindingAdapters.loadImage(this.muteIcon, fragment, null, avatarPlaceholder, avatar, 0, 0.0F, null, Boolean.TRUE, "xxl",
                        R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // All text, visibility, icon and badge updates share the item guard, so they change only
        // when the item or the whole binding is invalidated.
        if ((dirtyFlags & 0x6L) != 0) {
                com.solranor.humuus.componet.BindingAdapters.setStyledText(this.titleView, 0, titleText, 0, 0, null);
                com.solranor.humuus.componet.BindingAdapters.setStyledText(this.subtitleView, 0, timeText, 0, 0, null);
                this.statusView.setVisibility(statusVisibility);
                com.solranor.humuus.componet.BindingAdapters.setStyledText(this.statusView, 0, statusText, 0, 0, null);
                this.playIcon.setImageResource(muteIconRes);
                this.badge.setNotification(itemNotification);
                this.verticalText.setVisibility(messageVisibility);
                com.solranor.humuus.componet.BindingAdapters.setStyledText(this.verticalText, 0, messageText, 0, 0, null);
        }
    }
}
