/*
 * Plays a video in a VideoView. setVideoUri stores the URI and sets bit 0x1, invalidateAll sets
 * 0x2, and executeBindings hands the stored URI to the view whenever either bit is set. The mark
 * icon is mapped into the base binding but never bound to data here.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.imgs.R;

public class VideoBinding extends VideoPreviewBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        // The mark icon is placed in slot 2 by id; the video view in slot 1 is found through its
        // tag.
        viewIdMap.put(R.id.markIcon, 2);
    }

    /**
     * Starts as all ones, so the binding counts as pending until the constructor's invalidateAll
     * sets 0x2.
     */
    public long pendingFlags = -1L;

    public VideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private VideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (VideoView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        this.videoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids are not handled and return false.
        if (47 == variableId) {
            setVideoUri((Uri) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoUri(@Nullable Uri VideoUri) {
        this.videoUri = VideoUri;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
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
            dirtyFlags = pendingFlags;
            // Reading and clearing in one locked step keeps a URI that is set during binding for
            // the next pass.
            pendingFlags = 0;
        }
        Uri VideoUri = this.videoUri;

        // For example, calling setVideoUri sets 0x1, and the next pass passes the URI to
        // setVideoURI even if it equals the previous one, since no comparison is made.
        if ((dirtyFlags & 0x3L) != 0) {
            this.videoView.setVideoURI(VideoUri);
        }
    }
}
