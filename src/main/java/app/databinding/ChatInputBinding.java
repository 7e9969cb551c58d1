/*
 * Binds a chat input screen, showing the latest profile from a ChatViewModel as an image and id
 * text next to a toolbar, a list and a bottom bar of buttons. Setters store the fragment or view
 * model, set a dirty bit and request a rebind. executeBindings takes a snapshot of the bits,
 * observes latestItem, and derives visibility, id text and the profile image from its
 * ProfileSource. The image and text are hidden while that LiveData holds no value. onFieldChange
 * turns updates of the observed LiveData into bit 0x1, so the next pass reflects them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.VoiceRecordView;
import com.solranor.imgs.R;

import app.chat.ChatViewModel;
import app.model.MediaBo;
import app.model.ProfileSource;

public class ChatInputBinding extends ToolbarButtonsBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 10 hold views referenced only by id; slots 0 to 2 are the root, the image and
        // the text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.bottomBarContainer, 5);
        sViewsWithIds.put(R.id.keyboardButton, 6);
        sViewsWithIds.put(R.id.emojiButton, 7);
        sViewsWithIds.put(R.id.recordView, 8);
        sViewsWithIds.put(R.id.animationButton, 9);
        sViewsWithIds.put(R.id.expandButton, 10);
    }

    /**
     * The bits are 0x1 for a latestItem change, 0x2 for the fragment, 0x4 for the view model and
     * 0x8 for a full invalidate. Bits 0x10 and 0x20 are only ever set on the local copy inside
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ChatInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots, matching the highest index, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ChatInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One local field slot is reserved for observing latestItem.
        super(bindingComponent, root, 1,
                (HumuusImageButton) bindings[9],
                (LinearLayout) bindings[5],
                (HumuusImageButton) bindings[7],
                (HumuusImageButton) bindings[10],
                (HumuusImageButton) bindings[6],
                (ImageView) bindings[1],
                (VoiceRecordView) bindings[8],
                (RecyclerView) bindings[4],
                (MaterialToolbar) bindings[3],
                (MaterialTextView) bindings[2]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        this.image.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, which is inside both masks used in executeBindings (0xf and 0xd), so
            // every view is rebound.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the latestItem LiveData registered in executeBindings.
                return onChangeToolbarStateLatestItem((LiveData<ProfileSource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarStateLatestItem(LiveData<ProfileSource> ToolbarStateLatestItem, int fieldId) {
        // field id 0 stands for "all properties"
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 13 carries the Fragment and id 50 carries the ChatViewModel; unknown ids
        // return false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setToolbarState((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setToolbarState(@Nullable ChatViewModel ToolbarState) {
        this.mToolbarState = ToolbarState;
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
            // The flags are taken and cleared under the lock, so changes made during the pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        final Fragment fragment = this.mFragment;
        final ChatViewModel toolbarState = this.mToolbarState;

        // read profile.id
        String ToolbarStateLatestItemValueId = null;
        // read profile == null ? View.GONE : View.VISIBLE
        int viewVisibility;
        // read profile.profile
        MediaBo ToolbarStateLatestItemValueProfile;
        // 0xf covers every bit, so even a fragment-only change re-reads the profile, because the
        // image load also needs the fragment.
        if ((dirtyFlags & 0xfL) != 0) {
            // observeLiveData: toolbarState.latestItem
            LiveData<ProfileSource> ToolbarStateLatestItem = null;
            if (toolbarState != null) {
                // read toolbarState.latestItem
                ToolbarStateLatestItem = toolbarState.latestItem;
            }
            // Registering null when the model is absent stops observing any earlier model's
            // latestItem.
            updateLiveDataRegistration(0, ToolbarStateLatestItem);

            ProfileSource profile = null;
            if (ToolbarStateLatestItem != null) {
                // read toolbarState.latestItem.getValue()
                profile = ToolbarStateLatestItem.getValue();
            }

            // 0xd leaves out the fragment bit 0x2. With flags 0x2 the else branch picks null and
            // VISIBLE, but the apply step uses the same mask, so those values never reach the
            // views.
            if ((dirtyFlags & 0xdL) != 0) {
                final boolean profileIsNull = profile == null;
                if ((dirtyFlags & 0xdL) != 0) {
                    if (profileIsNull) {
                            // Only the local copy changes; mDirtyFlags is not touched here.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                ToolbarStateLatestItemValueId = (profile != null) ? profile.getProfileId() : null;
                // The views are GONE when latestItem has no value and VISIBLE otherwise.
                viewVisibility = ((profileIsNull) ? (View.GONE) : (View.VISIBLE));
            }
            else {
                ToolbarStateLatestItemValueId = null;
                viewVisibility = View.VISIBLE;
            }
            // The profile image source becomes null when there is no profile, and it is still
            // passed to loadImage below.
            ToolbarStateLatestItemValueProfile = (profile != null) ? profile.getProfile() : null;
        }
        else {
            // With no dirty bits, nothing below is applied, so these defaults only satisfy
            // definite assignment.
            ToolbarStateLatestItemValueProfile = null;
            viewVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The image and the text always share one visibility value.
            this.image.setVisibility(viewVisibility);
            this.text.setVisibility(viewVisibility);
            // The text shows the profile id, or null when there is no profile.
            BindingAdapters.bindText(this.text, 0, ToolbarStateLatestItemValueId);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // This runs for any dirty bit, because both the fragment and the profile's MediaBo
            // feed this call; the circle placeholder drawable is passed along with them.
            BindingAdapters.loadImage(this.image, fragment, null, 0, ToolbarStateLatestItemValueProfile, 0, 0.0F, null, Boolean.TRUE, "xxl", R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }
}
