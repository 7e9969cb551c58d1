/*
 * Binds an InternalMedia to a tile whose label TextView shows either "gif" or a formatted
 * duration. The label is visible only for gif-prefixed and video types. The constructor maps the
 * views and calls invalidateAll. setMedia marks the binding dirty and requests a rebind, and the
 * library later runs executeBindings. That method reads the mime type once, then uses extra branch
 * bits in a local copy of the dirty flags to decide whether the video and duration steps run.
 * mDirtyFlags is shared between the setters and executeBindings and is only touched under this
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util2.DateFormatter;
import com.solranor.imgs.R;
import gallery.InternalMedia;

public class CheckableMediaItemBinding extends CheckableMediaBinding  {

    /**
     * Maps view ids to slots in the bindings array built by mapBindings. Slots 0 and 1 are not in
     * this map; the constructor reads them as the root layout and the label TextView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photoView, 2);
        sViewsWithIds.put(R.id.checkableCoverView, 3);
        sViewsWithIds.put(R.id.checkedCoverView, 4);
        sViewsWithIds.put(R.id.checkbox, 5);
        sViewsWithIds.put(R.id.circleProgress, 6);
    }
    @NonNull
    public final android.widget.TextView mboundView1;

    public CheckableMediaItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the bindings array, covering slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private CheckableMediaItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not the slot order: cover
        // at 3, checkbox at 5, checked cover at 4, progress at 6, photo at 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.solranor.humuus.componet.HumuusCheckBox) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[2]
            );
        ((com.solranor.humuus.componet.SquareFrameLayout) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag lets the binding be found again from the root view. invalidateAll then
        // replaces the all-ones field initializer with the single full-refresh bit 0x2.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a full refresh discards any partial flags, because 0x2
                // alone makes every block in executeBindings run.
                mDirtyFlags = 0x2L;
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
        // Only variable id 23 is accepted. Any other id returns false so the caller can tell that
        // the variable does not belong to this layout.
        if (23 == variableId) {
            setMedia((InternalMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMedia(@Nullable InternalMedia Media) {
        this.mMedia = Media;
        synchronized(this) {
            // Bit 0x1 records a media change; OR keeps a pending 0x2 from invalidateAll intact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setMedia call made while binding runs sets a
        // fresh bit and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InternalMedia media = mMedia;

        long mediaDuration = 0;
        java.lang.String mediaMimeType = null;
        boolean mediaMimeTypeEqualsGif = false;
        boolean mediaMimeTypeStartsWithGif = false;
        boolean mediaMimeTypeStartsWithVideo = false;
        java.lang.String label = null;
        int labelVisibility = 0;

        // Mask 0x3 is true if either the media changed (0x1) or a full refresh (0x2) is pending.
        if ((dirtyFlags & 0x3L) != 0) {

            if (media != null) {
                // read media.mimeType
                mediaMimeType = media.getMineType();
            }

                if (mediaMimeType != null) {
                    mediaMimeTypeEqualsGif = mediaMimeType.equals("image/gif");
                    mediaMimeTypeStartsWithGif = mediaMimeType.startsWith("image/gif");
                }
                // Exactly one bit of each pair is set: 0x20 or 0x10 for an exact gif match, and
                // 0x8 or 0x4 for a gif prefix. The later blocks test 0x4 and 0x10 to skip work
                // that cannot affect the result.
                if((dirtyFlags & 0x3L) != 0) {
                    if(mediaMimeTypeEqualsGif) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(mediaMimeTypeStartsWithGif) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // the video check is only needed when the type is not a gif
        if ((dirtyFlags & 0x4L) != 0) {

                if (mediaMimeType != null) {
                    mediaMimeTypeStartsWithVideo = mediaMimeType.startsWith("video");
                }
        }
        // the duration is only shown when the type is not exactly a gif
        if ((dirtyFlags & 0x10L) != 0) {

                if (media != null) {
                    // read media.duration
                    mediaDuration = media.getDuration();
                }
                // A null media keeps mediaDuration at 0, so formatDuration still receives 0.
                label = DateFormatter.INSTANCE.formatDuration(mediaDuration);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Worked cases for each mime type. For "video/mp4", showLabel is true and the
                // label is the formatted duration. For "image/gif", the label is "gif" and
                // visible. For "image/jpeg", the label is the duration but the view is GONE. For a
                // null media, every test is false, so the label is formatDuration(0) and the view
                // is GONE.
                boolean showLabel = mediaMimeTypeStartsWithGif ? true : mediaMimeTypeStartsWithVideo;
                label = mediaMimeTypeEqualsGif ? "gif" : label;
                if((dirtyFlags & 0x3L) != 0) {
                    if(showLabel) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                labelVisibility = showLabel ? View.VISIBLE : View.GONE;
        }
        // Text and visibility are written together on every media change or full refresh, so a
        // recycled tile never keeps the previous item's label.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, label);
            this.mboundView1.setVisibility(labelVisibility);
        }
    }
    /**
     * Bits 0x1 and 0x2 are the only ones stored here. The higher bits live only in the local copy
     * inside executeBindings.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
