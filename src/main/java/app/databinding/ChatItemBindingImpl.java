/*
 * Binds a chat message whose content may be a video. It pulls the video media out of the message,
 * loads it into the progress image with a rounded-corner placeholder, shows the video's formatted
 * duration in the time text, and aligns the content by whether the message was sent. The fragment
 * and the message arrive through setFragment and setData, or through setVariable by id. Each
 * setter marks a dirty bit and requests a rebind, and executeBindings later applies only the
 * blocks those bits touch. The included avatar and bottom layouts are child bindings that get the
 * same fragment and message and are invalidated, queried and rebound together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.model.ChatMessageBo;
import app.model.ChatVideoBo;
import app.model.MediaBo;
import app.model.VideoBo;
import app.util2.DateFormatter;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.ProgressImageView;
import com.solranor.imgs.R;

public class ChatItemBindingImpl extends ProgressImageBinding {

    /**
     * Tells mapBindings that slots 3 and 4, inside the root at slot 0, hold the included top and
     * bottom layouts, so those slots come back as child bindings rather than plain views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Lets mapBindings find the video container by its id and store it in slot 5.
     */
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(
                6);
        includedLayouts.setIncludes(0, new String[]{"humuus_include_chat_top", "humuus_include_chat_bottom"}, new int[]{3, 4}, new int[]{R.layout.humuus_include_chat_top,
                        R.layout.humuus_include_chat_bottom});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.videoContainer, 5);
    }

    @NonNull
    public final MaterialTextView timeText;
    @Nullable
    public final ImageFragmentBinding avatarBinding;
    @Nullable
    public final FragmentItemBinding2 bottomBinding;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Dirty bits: 1 means the fragment changed, 2 the message, 4 a full rebind. Every read and
     * write of this field takes this object's lock.
     */
    public long dirtyFlags = -1;

    public ChatItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
        // mapBindings walks the inflated tree once and returns six entries in slot order. The
        // private constructor casts them by index, so the slot numbers must match the layout.
        this(bindingComponent, _root, mapBindings(bindingComponent, _root, 6, includedLayouts, viewIds));
    }

    private ChatItemBindingImpl(DataBindingComponent bindingComponent, View _root, Object[] os) {
        // Slot 1 (progress image) and slot 5 (video container) go to the superclass fields. The 0
        // means no observable fields are registered, which is why onFieldChange always returns
        // false.
        super(bindingComponent, _root, 0, (ProgressImageView) os[1], (FrameLayout) os[5]);
        // The bound views are located through their binding tags, so the tags are cleared once
        // each view has been collected.
        this.progressImage.setTag(null);
        this.avatarBinding = (ImageFragmentBinding) os[3];
        // Registers the child as contained by this binding, so the child's rebind requests go
        // through this one.
        setContainedBinding(this.avatarBinding);
        this.contentLayout = (LinearLayout) os[0];
        this.contentLayout.setTag(null);
        this.bottomBinding = (FragmentItemBinding2) os[4];
        setContainedBinding(this.bottomBinding);
        this.timeText = (MaterialTextView) os[2];
        this.timeText.setTag(null);
        setRootTag(_root);
        // Marks everything dirty so that the first pass binds all views, even before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // 13 is the variable id that setVariable routes to this setter.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags;
        // Flags are copied and cleared under the lock. A setter that runs during the pass sets the
        // cleared field again and causes another pass, so its change is not lost.
        synchronized (this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        final Fragment fragment = this.fragment;
        final ChatMessageBo data = this.data;
        MediaBo<VideoBo> video = null;
        String durationText;
        int gravity;

        // Any of the fragment, message or full-rebind bits leads to the video being re-read,
        // because the image load below needs both the fragment and the video.
        if ((_dirtyFlags & 0x7L) != 0) {
            Object content;
            if (data != null) {
                // read data.content
                content = data.getContent();
            } else {
                content = null;
            }
            ChatVideoBo videoContent;
            if (content instanceof ChatVideoBo) {
                // Content that is not a ChatVideoBo gives no video, as null content does.
                videoContent = (ChatVideoBo) content;
            } else {
                videoContent = null;
            }
            if (videoContent != null) {
                // read data.content.video
                video = videoContent.getVideo();
            } else {
                video = null;
            }

            // Duration and gravity depend only on the message, so they are computed for bit 2 or
            // 4. Example: after setFragment alone the flags are 0x1, so the image reloads but the
            // time text and gravity are left unchanged.
            if ((_dirtyFlags & 0x6L) != 0) {
                boolean _isSend;
                if (data != null) {
                    // read data.send
                    _isSend = data.send;
                    // read data.content.video.info.duration
                    long duration = (video != null && video.getInfo() != null) ? video.getInfo().getDuration() : 0L;
                    // A null video or a null info counts as a duration of 0, which still gets
                    // formatted. Only a missing message leaves the text null.
                    durationText = DateFormatter.INSTANCE.formatDuration(duration);
                } else {
                    // With no message the item counts as not sent, so the gravity below is 48.
                    durationText = null;
                    _isSend = false;
                }

                if ((_dirtyFlags & 0x6L) != 0) {
                    if (_isSend) {
                        _dirtyFlags |= 0x10L;
                    } else {
                        _dirtyFlags |= 0x8L;
                    }
                }

                // 80 = Gravity.BOTTOM, 48 = Gravity.TOP
                gravity = _isSend ? 80 : 48;
            } else {
                durationText = null;
                gravity = 0;
            }
        } else {
            durationText = null;
            gravity = 0;
        }

        if ((_dirtyFlags & 0x7L) != 0) {
            // The image source is the video media, not a URI. The corner radius is read from the
            // large-corner dimension on every call.
            BindingAdapters.loadImage(this.progressImage, fragment, null, 0, video, 0, 0.0f, null, null, "xxl"
                    , R.drawable.humuus_shape_corner_placeholder, this.progressImage.getResources().getDimension(R.dimen.humuus_general_corner_large), 0.0f, 0.0f, 0.0f, 0.0f);
        }
        // The children get the fragment only on bit 1 or 4, so a change to the message alone does
        // not send the fragment again.
        if ((_dirtyFlags & 0x5L) != 0) {
            this.avatarBinding.setFragment(fragment);
            this.bottomBinding.setFragment(fragment);
        }
        if ((_dirtyFlags & 0x6L) != 0) {
            // The message goes to both children, and the alignment and time text are set, only on
            // bit 2 or 4.
            this.avatarBinding.setData(data);
            this.contentLayout.setGravity(gravity);
            this.bottomBinding.setItem(data);
            BindingAdapters.setTimeText(this.timeText, 0, durationText);
        }
        // This runs on every pass whatever the flags are, so the children apply their own pending
        // changes in the same pass as this one.
        ViewDataBinding.executeBindingsOn(avatarBinding);
        ViewDataBinding.executeBindingsOn(bottomBinding);
    }

    @Override
    public void setData(@Nullable ChatMessageBo data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work counts if this binding or either child has dirty bits.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (avatarBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The field is assigned rather than ORed, because every mask above includes bit 4, so
            // it alone re-runs every block. The children are invalidated too.
            dirtyFlags = 0x4L;
        }
        avatarBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed on to both children so that their own observers use it as
        // well.
        super.setLifecycleOwner(lifecycleOwner);
        avatarBinding.setLifecycleOwner(lifecycleOwner);
        bottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 13 and 24 go to the typed setters, and a value of the wrong type throws
        // ClassCastException on the cast. Any other id returns false.
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (24 == variableId) {
            setData((ChatMessageBo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
