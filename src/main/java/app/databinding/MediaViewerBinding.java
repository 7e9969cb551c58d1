/*
 * Shows one picked media item either as an image or as a video, chosen by the prefix of its MIME
 * type. setFragment and setViewModel store their value, set a dirty bit and request a rebind.
 * Nothing is observed, so later changes inside the view model reach the views only when a setter
 * or invalidateAll runs again. executeBindings reads the item from the view model, derives each
 * view's visibility and a video source from the item's uri, and passes the fragment and uri to an
 * image loader. Looping is switched on only during a full invalidate.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.imgs.R;

import app.media.picker.MediaPreviewViewModel;
import app.stream.MediaSource;
import app.stream.UriSource;
import kotlin.jvm.internal.Intrinsics;

public class MediaViewerBinding extends VideoViewerBinding  {

    /**
     * Only the toolbar is found by id, in slot 3. The root, the video view and the image view
     * occupy slots 0 to 2 and are found by tag.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 3);
    }

    public MediaViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }
    private MediaViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: the view model is read as a plain object and never watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (com.solranor.humuus.mediaviewer.HumuusVideoView) bindings[1]
            );
        this.imageView.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.videoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. It is part of both the 0x6 and 0x7 masks, and on
                // its own it also turns on looping.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 13 and 50 are the ids the setters pass to notifyPropertyChanged. Any other id
        // returns false.
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else
        if (50 == variableId) {
            setViewModel((app.media.picker.MediaPreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // Sets bit 0x1 only. A fragment change reruns the image load but not the visibility or
            // the video source, which sit under mask 0x6.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MediaPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 falls in both masks, so a new view model refreshes visibility, source and
            // image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelItemMimeType = null;
        app.media.picker.MediaItem viewModelItem = null;
        android.net.Uri viewModelItemUri = null;
        UriSource sourceBo = null;
        boolean viewModelItemMimeTypeStartsWithImage = false;
        androidx.fragment.app.Fragment fragment = this.fragment;
        app.media.picker.MediaPreviewViewModel viewModel = this.viewModel;
        int viewModelItemMimeTypeStartsWithImageVideoVISIBLE = 0;
        boolean viewModelItemMimeTypeStartsWithVideo = false;
        int viewModelItemMimeTypeStartsWithVideoVideoVISIBLEViewGONE = 0;

        // 0x7 covers any of fragment, view model or full invalidate. The item is read even for a
        // fragment-only change because loadImage needs its uri.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.media
                    viewModelItem = viewModel.getMedia();
                }
            // 0x6 leaves out the fragment bit, because mime type, visibility and source depend
            // only on the view model.
            if ((dirtyFlags & 0x6L) != 0) {


                    if (viewModelItem != null) {
                        // read viewModel.item.mimeType
                        viewModelItemMimeType = viewModelItem.mimeType;
                    }


                    // A null mime type leaves both flags false, so both views end up GONE. For
                    // "video/mp4" the video view is VISIBLE and the image view GONE; for
                    // "image/png" it is the reverse.
                    if (viewModelItemMimeType != null) {
                        // read viewModel.item.mimeType.startsWith("video")
                        viewModelItemMimeTypeStartsWithVideo = viewModelItemMimeType.startsWith("video");
                        // read viewModel.item.mimeType.startsWith("image")
                        viewModelItemMimeTypeStartsWithImage = viewModelItemMimeType.startsWith("image");
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelItemMimeTypeStartsWithVideo) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelItemMimeTypeStartsWithImage) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                        // read viewModel.item.mimeType.startsWith("video") ? View.VISIBLE : View.GONE
                        viewModelItemMimeTypeStartsWithVideoVideoVISIBLEViewGONE = ((viewModelItemMimeTypeStartsWithVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read viewModel.item.mimeType.startsWith("image") ? View.VISIBLE : View.GONE
                        viewModelItemMimeTypeStartsWithImageVideoVISIBLE = ((viewModelItemMimeTypeStartsWithImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


                if (viewModelItem != null) {
                    // read viewModel.item.uri
                    viewModelItemUri = viewModelItem.uri;
                }
            if ((dirtyFlags & 0x6L) != 0) {


                    // reading the field makes sure the class is initialized
                    int defaultMode = MediaSource.DEFAULT_FLAGS;
                    // A null uri, or a null item, leaves sourceBo null, so setSource receives
                    // null.
                    if (viewModelItemUri != null) {
                    Intrinsics.checkNotNullParameter(viewModelItemUri, "uri");
                    // A new UriSource is built for a non-null uri on each view model change or
                    // full invalidate, even for the same uri.
                    sourceBo = new UriSource(viewModelItemUri, viewModelItemMimeType);
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both views are written together every time. Switching from a video item to an image
            // item therefore also hides the video view.
            this.imageView.setVisibility(viewModelItemMimeTypeStartsWithImageVideoVISIBLE);
            this.videoView.setVisibility(viewModelItemMimeTypeStartsWithVideoVideoVISIBLEViewGONE);
            this.videoView.setSource(sourceBo);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Also runs for video items and on a fragment-only change. The image view may be GONE
            // at that point, but loadImage still receives the item's uri.
            com.solranor.humuus.componet.BindingAdapters.loadImage(this.imageView, fragment, viewModelItemUri, 0, null, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only under the full-invalidate bit. Setting the fragment or the view model does
            // not reapply looping.
            this.videoView.setLoop(true);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.item.mimeType.startsWith("image") ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.item.mimeType.startsWith("image") ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.item.mimeType.startsWith("video") ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.item.mimeType.startsWith("video") ? View.VISIBLE : View.GONE
    flag mapping end*/
}
