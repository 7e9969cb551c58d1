/*
 * Binds a chat message to a layout with an image and two included sub-layouts, and passes the
 * message and fragment down into those included bindings. Each setter records a bit in dirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits and touches only the
 * views whose inputs changed. Bit 0x1 marks the fragment, 0x2 the message and 0x4 a full
 * invalidation, so every mask in a pass is a union of these. Pending work and the lifecycle owner
 * are also handed on to both included bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.model.AnimationBo;
import app.model.ChatMessageBo;
import app.model.ImageBo;
import app.model.MediaBo;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class ChatLayoutBinding extends FragmentImageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four binding slots in all. The includes hang off slot 0, with the top layout going to
        // slot 2 and the bottom one to slot 3; the constructor reads them back from those slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"humuus_include_chat_top", "humuus_include_chat_bottom"},
            new int[] {2, 3},
            new int[] {R.layout.humuus_include_chat_top,
                R.layout.humuus_include_chat_bottom});
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this value with
     * 0x4.
     */
    public long dirtyFlags = -1;
    @Nullable
    public final ImageFragmentBinding chatTop;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final FragmentItemBinding2 chatBottom;

    public ChatLayoutBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    /**
     * Slot 0 is the root LinearLayout, slot 1 the image handed to the superclass, and slots 2 and
     * 3 the included bindings. The includes are assigned before invalidateAll because that method
     * calls invalidateAll on each of them.
     */
    private ChatLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.image.setTag(null);
        this.chatTop = (ImageFragmentBinding) bindings[2];
        setContainedBinding(this.chatTop);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chatBottom = (FragmentItemBinding2) bindings[3];
        setContainedBinding(this.chatBottom);
        setRootTag(root);
        invalidateAll();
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
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // bits for the next pass instead of having them wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        ChatMessageBo listItem = this.mListItem;
        int listItem2MarginBaselineGravity = 0;
        MediaBo<ImageBo> databindingUtilBindingAdaptersC2VListListItemGet = null;
        boolean listItemGet1 = false;
        Object mTarget1 = null;
        AnimationBo databindingUtilBindingAdaptersC2VListListItemGet1 = null;

        // Entered for any of the three bits. Even with only 0x1 set, the message is read again
        // because the image load needs its media.
        if ((dirtyFlags & 0x7L) != 0) {

                // The content is cast straight to AnimationBo, so it must be an AnimationBo or
                // null, or the cast throws. A null message or null content leaves the media null.
                if (listItem != null) {
                    // read listItem.getContent()
                    mTarget1 = listItem.getContent();
                }
                // read (listItem.getContent()) as AnimationBo
                databindingUtilBindingAdaptersC2VListListItemGet1 = (AnimationBo) mTarget1;
                if (databindingUtilBindingAdaptersC2VListListItemGet1 != null) {
                    // read ((listItem.getContent()) as AnimationBo).getMedia()
                    databindingUtilBindingAdaptersC2VListListItemGet = databindingUtilBindingAdaptersC2VListListItemGet1.getMedia();
                }

                // Only a message change or a full invalidation picks a gravity. A null message
                // keeps send false and selects 48, while send true selects 80.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (listItem != null) {
                        // read listItem.send
                        listItemGet1 = listItem.send;
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if (listItemGet1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // Gravity.BOTTOM for sent messages, Gravity.TOP otherwise
                    listItem2MarginBaselineGravity = ((listItemGet1) ? (80) : (48));
                }
        }
        // The image reloads with the current fragment and media for any of the three bits. Adapter
        // arguments that are not used are passed as zero or null.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.loadImage(this.image, fragment, null, 0, databindingUtilBindingAdaptersC2VListListItemGet, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        // Example: setListItem alone leaves flags at 0x2. The includes keep their fragment, while
        // the data, the gravity and the image are refreshed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.chatTop.setFragment(fragment);
            this.chatBottom.setFragment(fragment);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.chatTop.setData(listItem);
            this.rootLayout.setGravity(listItem2MarginBaselineGravity);
            this.chatBottom.setItem(listItem);
        }
        // The included bindings run their own pending work right after the values above have been
        // pushed into them.
        executeBindingsOn(chatTop);
        executeBindingsOn(chatBottom);
    }

    @Override
    public void setListItem(@Nullable ChatMessageBo listItem) {
        this.mListItem = listItem;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work counts as pending when it is pending here or in either include.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (chatTop.hasPendingBindings()) {
            return true;
        }
        if (chatBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x4 is set. Every mask in executeBindings contains it, so a full pass
                // refreshes all views.
                dirtyFlags = 4;
        }
        chatTop.invalidateAll();
        chatBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        chatTop.setLifecycleOwner(lifecycleOwner);
        chatBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 13 and 24 match the ids each setter reports. Any other id returns false, telling the
        // caller the variable is not used here.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (24 == variableId) {
            setListItem((ChatMessageBo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }
}
