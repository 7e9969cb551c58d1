/*
 * Binds one audio chat message to a row with two included layouts, a top and a bottom binding,
 * which both receive the same message and fragment. Each setter stores its variable, sets a dirty
 * bit and requests a rebind. executeBindings then takes and clears the bits and pushes only the
 * values whose bits are set. The message's send flag picks sent or received styling, and its read
 * flag hides the unread mark. Invalidation, pending-binding checks and the lifecycle owner are
 * forwarded to both includes, so they refresh with this row.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.AudioIndicator;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

import app.model.AudioBo;
import app.model.ChatAudio;
import app.model.ChatMessageBo;
import app.util2.CommonFunKt;

public class ChatFragmentBinding extends FragmentContainerBinding  {

    /**
     * Eight slots match the count passed to mapBindings: slots 0 to 5 hold views, and slots 6 and
     * 7 hold the included bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    static {
        // Both includes sit inside slot 0 and fill slots 6 and 7. The constructor casts those
        // slots to ImageFragmentBinding and FragmentItemBinding2.
        sIncludes.setIncludes(0, new String[] {"humuus_include_chat_top", "humuus_include_chat_bottom"},
            new int[] {6, 7},
            new int[] {R.layout.humuus_include_chat_top, R.layout.humuus_include_chat_bottom});
    }
    @Nullable
    public final ImageFragmentBinding topBinding;
    /**
     * Slot 0. It hides the inherited rootLayout, which the constructor fills from slot 1, so
     * executeBindings sets gravity on this one but the background on the inherited one.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final FragmentItemBinding2 bottomBinding;
    /**
     * Slot 2. Shown only for sent messages, and animated while the message's audio plays.
     */
    @NonNull
    public final AudioIndicator sendIndicator;
    @NonNull
    public final MaterialTextView durationText;
    /**
     * Slot 4. The mirror of sendIndicator, shown only for received messages.
     */
    @NonNull
    public final AudioIndicator receiveIndicator;
    /**
     * Slot 5. Visible until the message is read.
     */
    @NonNull
    public final View unreadMark;

    public ChatFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns all eight slots, the two include
        // bindings among them, which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, null));
    }
    private ChatFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(LinearLayout) bindings[1]
            );
        super.rootLayout.setTag(null);
        this.topBinding = (ImageFragmentBinding) bindings[6];
        setContainedBinding(this.topBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomBinding = (FragmentItemBinding2) bindings[7];
        setContainedBinding(this.bottomBinding);
        this.sendIndicator = (AudioIndicator) bindings[2];
        this.sendIndicator.setTag(null);
        this.durationText = (MaterialTextView) bindings[3];
        this.durationText.setTag(null);
        this.receiveIndicator = (AudioIndicator) bindings[4];
        this.receiveIndicator.setTag(null);
        this.unreadMark = (View) bindings[5];
        this.unreadMark.setTag(null);
        // setRootTag links this binding to root, and invalidateAll queues a first full bind so
        // every view gets a value before it is shown.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x4 is assigned rather than ORed because every check in executeBindings (0x6, 0x5
        // and 0x4) includes it, so it already stands for the fragment and message bits.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Both includes are invalidated too; their bindings run through executeBindingsOn at the
        // end of this class's bind pass.
        topBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts, so anything waiting on this binding also waits
        // for the top and bottom rows.
        if (topBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 13 is the fragment and id 24 is the message. Any other id returns false, and a value
        // of the wrong type throws ClassCastException.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (24 == variableId) {
            setViewModel((ChatMessageBo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChatMessageBo ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass restyle every message-driven view and hand the message
            // to both includes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 reaches only the includes' setFragment calls; no view in this row reads the
            // fragment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed on so the includes observe under the same lifecycle as this row.
        super.setLifecycleOwner(lifecycleOwner);
        topBinding.setLifecycleOwner(lifecycleOwner);
        bottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setter called during binding sets a
        // fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Fragment fragment = this.mFragment;
        ChatMessageBo viewModel = this.mViewModel;
        long viewModelDirty = dirtyFlags & 0x6L;

        boolean viewModelAudioPlaying;
        String viewModelContentAudioValueDuration1000;
        int viewModelSendViewGONEViewVISIBLE;
        int viewModelReadViewGONEViewVISIBLE;
        int viewModelSendGravity;
        int viewModelSendBackground;
        int viewModelSendTextColor;
        int viewModelSendViewVISIBLEViewGONE;

        // The message content must be a ChatAudio whose audio info is an AudioBo, or the casts
        // below throw ClassCastException. With an integral duration, 65400 becomes "65s" because
        // division by 1000 truncates.
        if (viewModelDirty != 0) {
            boolean viewModelRead;
            boolean viewModelSend;
            // A null message falls into received styling: sendIndicator is gone, receiveIndicator
            // is shown, gravity is top, the receive background is used, the unread mark is visible
            // and the duration text is null.
            if(viewModel != null) {
                // read viewModel.audioPlaying
                viewModelAudioPlaying = viewModel.audioPlaying;
                // read viewModel.read
                viewModelRead = viewModel.read;
                // read (viewModel.content.audio.info.duration / 1000) + "s"
                viewModelContentAudioValueDuration1000 = ((AudioBo) ((ChatAudio) viewModel.getContent()).getAudio().getInfo()).getDuration() / 1000 + "s";
                // read viewModel.send
                viewModelSend = viewModel.send;
            }
            else {
                viewModelContentAudioValueDuration1000 = null;
                viewModelSend = false;
                viewModelAudioPlaying = false;
                viewModelRead = false;
            }
            if (viewModelDirty != 0) {
                dirtyFlags |= viewModelRead ? 0x100L : 0x80L;
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModelSend) {
                        dirtyFlags |= 0x10L | 0x40L | 0x400L | 0x1000L | 0x4000L;
                }
                else {
                        dirtyFlags |= 0x8L | 0x20L | 0x200L | 0x800L | 0x2000L;
                }
            }
            // read read ? View.GONE : View.VISIBLE
            viewModelReadViewGONEViewVISIBLE = viewModelRead ? View.GONE : View.VISIBLE;
            // read send ? 80 : 48
            viewModelSendGravity = viewModelSend ? 80 : 48;
            // read send ? attr/colorOnPrimary : attr/colorOnSurface
            int viewModelSendColorAttr = viewModelSend ? R.attr.colorOnPrimary : R.attr.colorOnSurface;
            // read send ? @drawable/humuus_shape_chat_send_bg : @drawable/humuus_shape_chat_receive_bg
            viewModelSendBackground = viewModelSend ? R.drawable.humuus_shape_chat_send_bg : R.drawable.humuus_shape_chat_receive_bg;
            // read send ? View.VISIBLE : View.GONE
            viewModelSendViewVISIBLEViewGONE = viewModelSend ? View.VISIBLE : View.GONE;
            // read send ? View.GONE : View.VISIBLE
            viewModelSendViewGONEViewVISIBLE = viewModelSend ? View.GONE : View.VISIBLE;
            // The chosen attribute, colorOnPrimary when sent and colorOnSurface when received, is
            // resolved to a color through the root view's context.
            viewModelSendTextColor = CommonFunKt.resolveAttrData(getRoot().getContext(), viewModelSendColorAttr);
        }
        else {
            // Only the fragment bit can be set here. These placeholders are never applied, because
            // the 0x6 block below is skipped.
            viewModelContentAudioValueDuration1000 = null;
            viewModelSendTextColor = 0;
            viewModelAudioPlaying = false;
            viewModelReadViewGONEViewVISIBLE = 0;
            viewModelSendViewGONEViewVISIBLE = 0;
            viewModelSendGravity = 0;
            viewModelSendViewVISIBLEViewGONE = 0;
            viewModelSendBackground = 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            super.rootLayout.setBackgroundResource(viewModelSendBackground);
            this.topBinding.setData(viewModel);
            // 80 is Gravity.BOTTOM, used for sent messages, and 48 is Gravity.TOP, used for
            // received ones.
            this.rootLayout.setGravity(viewModelSendGravity);
            this.bottomBinding.setItem(viewModel);
            this.sendIndicator.setVisibility(viewModelSendViewVISIBLEViewGONE);
            this.sendIndicator.setAnimate(viewModelAudioPlaying);
            this.durationText.setTextColor(viewModelSendTextColor);
            BindingAdapters.setTimeText(this.durationText, 0, viewModelContentAudioValueDuration1000);
            this.receiveIndicator.setVisibility(viewModelSendViewGONEViewVISIBLE);
            this.receiveIndicator.setAnimate(viewModelAudioPlaying);
            this.unreadMark.setVisibility(viewModelReadViewGONEViewVISIBLE);
        }
        // Runs on a fragment change or a full refresh, so both includes get the current fragment.
        if ((dirtyFlags & 0x5L) != 0) {
                this.topBinding.setFragment(fragment);
                this.bottomBinding.setFragment(fragment);
        }
        // Each indicator's direction is a constant, so it is set only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
                this.sendIndicator.setSendIndicator(true);
                this.receiveIndicator.setSendIndicator(false);
        }
        // The includes run after their setters above, so they bind this pass's message and
        // fragment.
        executeBindingsOn(topBinding);
        executeBindingsOn(bottomBinding);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flags 3-14 (0x8L-0x4000L): viewModel.send and viewModel.read branches
    flag mapping end*/
}
