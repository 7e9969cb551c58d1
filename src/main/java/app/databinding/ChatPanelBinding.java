/*
 * Binds a ChatMessageBo and a Fragment to a chat image panel made of a progress image and two
 * included layouts. Setters mark dirty bits and request a rebind. executeBindings loads the
 * message's image, sets the panel's gravity from whether the message was sent, hands the fragment
 * and message to the two nested bindings, then runs their bindings in the same pass. Invalidation,
 * pending checks and the lifecycle owner are forwarded to both nested bindings, so the panel and
 * its includes rebind as one unit.
 */
package app.databinding;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.model.ChatImageBo;
import app.model.ChatMessageBo;
import app.model.ImageBo;
import app.model.MediaBo;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.ProgressImageView;
import com.solranor.imgs.R;

public class ChatPanelBinding extends ProgressImageBinding2 {

    @Nullable
    public static final IncludedLayouts INCLUDES;

    static {
        // Four slots in all; the root at slot 0 includes the chat top and bottom layouts, whose
        // bindings land in slots 2 and 3, the slots the constructor reads.
        INCLUDES = new IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[]{"humuus_include_chat_top", "humuus_include_chat_bottom"}, new int[]{2, 3}, new int[]{R.layout.humuus_include_chat_top, R.layout.humuus_include_chat_bottom});
    }

    /**
     * Nested Binding Layouts
     */
    @Nullable
    public final ImageFragmentBinding chatTopBinding;
    @Nullable
    public final FragmentItemBinding2 chatBottomBinding;

    /**
     * Bit 1 is the fragment, bit 2 the message and bit 4 a full invalidation.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;

    public ChatPanelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 4, INCLUDES, null));
    }

    private ChatPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ProgressImageView) bindings[1]);
        this.progressImage.setTag(null);
        this.chatTopBinding = (ImageFragmentBinding) bindings[2];
        setContainedBinding(this.chatTopBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chatBottomBinding = (FragmentItemBinding2) bindings[3];
        setContainedBinding(this.chatBottomBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 1 falls in the 0x7 and 0x5 masks: the image reloads and both nested bindings get
            // the new fragment, while gravity and message data stay as they are.
            dirtyFlags |= 1;

        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setProfile(@Nullable ChatMessageBo profile) {
        this.profile = profile;
        synchronized (this) {
            // Bit 2 falls in 0x7 and 0x6: the image, the gravity and both nested bindings' message
            // data are rebound.
            dirtyFlags |= 1 << 1; // 2.

        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int typeIndex) {
        return switch (index) {
            default -> false;
        };
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return switch (variableId) {
            case 13 -> {
                setFragment((Fragment) value);
                yield true;
            }
            case 24 -> {
                setProfile((ChatMessageBo) value);
                yield true;
            }
            default -> false;
        };
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1 << 2; // 4.

        }
        // Both nested bindings are used directly here, so the layout must supply both includes;
        // invalidating them makes the whole panel redraw on the next pass.
        this.chatTopBinding.invalidateAll();
        this.chatBottomBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending for the panel.
        if (this.chatTopBinding.hasPendingBindings()) {
            return true;
        }
        if (this.chatBottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.chatTopBinding.setLifecycleOwner(lifecycleOwner);
        this.chatBottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        MediaBo<ImageBo> imgPleholder = null;

        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a change made during the pass
            // triggers another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Fragment fragment = this.fragment;
        ChatMessageBo profile = this.profile;

        int align = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            // The message content must be a ChatImageBo or null, since any other type fails this
            // cast; a null message, content or image leaves imgPleholder null for loadImage.
            Object chat = profile != null ? profile.getContent() : null;
            ChatImageBo chatImg = (ChatImageBo) chat;
            if (chatImg != null) {
                imgPleholder = chatImg.getImage();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null message counts as not sent, so it aligns to the top.
            boolean send = profile != null ? profile.send : false;
            if ((dirtyFlags & 0x6L) != 0) {
                if (send) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Sent messages sit at the bottom, received ones at the top.
            align = send ? Gravity.BOTTOM : Gravity.TOP;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Uses a rounded-corner placeholder, with the large corner radius read from resources.
            BindingAdapters.loadImage(this.progressImage, fragment, null, 0, imgPleholder, 0, 0.0F, null, null, "xxl"
                    , R.drawable.humuus_shape_corner_placeholder, this.progressImage.getResources().getDimension(R.dimen.humuus_general_corner_large)
                    , 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The fragment goes to the nested bindings only when it changed or on a full
            // invalidation (mask 0x5).
            this.chatTopBinding.setFragment(fragment);
            this.chatBottomBinding.setFragment(fragment);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.chatTopBinding.setData(profile);
            this.rootLayout.setGravity(align);
            this.chatBottomBinding.setItem(profile);
        }
        // Runs the nested bindings now, after they got this pass's fragment and message, so the
        // includes do not show data older than the panel.
        executeBindingsOn(this.chatTopBinding);
        executeBindingsOn(this.chatBottomBinding);
    }

}
