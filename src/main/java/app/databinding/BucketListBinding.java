/*
 * Binds a media-list screen. It maps the toolbar, bucket spinner, progress bar and list from the
 * inflated layout, and keeps the list's items in step with the media LiveData of a
 * MediaListViewModel. Changes arrive through setVariable (a new view model) or onFieldChange (the
 * observed LiveData emitted). Each sets a bit in pendingFlags and asks for a rebind, and
 * executeBindings later takes and clears those bits and pushes the current list into the
 * RecyclerView. pendingFlags is shared between callers and the binding pass, so every read or
 * write of it holds the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.DynamicWidthSpinner;
import com.solranor.imgs.R;

import gallery.InternalMedia;
import gallery.MediaListViewModel;

import java.util.List;

public class BucketListBinding extends SpinnerListBinding  {

    /**
     * Maps layout view ids to their slots in the array that mapBindings returns; slot 0 (the root
     * FrameLayout) and slot 1 (the list) are not listed here and are found through their tags.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.bucketSpinner, 3);
        viewIdMap.put(R.id.progressBar, 4);
    }

    /**
     * Bits: 0x1 means the media LiveData changed, 0x2 the view model was replaced, 0x4 a full
     * rebind. It starts as all ones so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x4.
     */
    public long pendingFlags = -1L;

    public BucketListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots are mapped, one more than the highest index used, 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    // The views are mapped once and handed over here, since super() has to come first.
    private BucketListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed fields; its only slot, 0, holds the media LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1, (DynamicWidthSpinner) bindings[3], (RecyclerView) bindings[1], (ContentLoadingProgressBar) bindings[4], (MaterialToolbar) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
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
            pendingFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id leaves the view model unchanged and is reported as not handled by returning
        // false.
        if (50 == variableId) {
            this.mViewModel = (MediaListViewModel) variable;
            synchronized(this) {
                pendingFlags |= 0x2L;
            }
            notifyPropertyChanged(50);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChange_spinnerState_media((LiveData<List<InternalMedia>>) object, fieldId);
        }
        return false;
    }
    private boolean onChange_spinnerState_media(LiveData<List<InternalMedia>> _spinnerState_media, int fieldId) {
        // Only field id 0, the LiveData value itself, marks the list dirty; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits in one locked step means a change that arrives while
            // binding runs sets a fresh bit and is kept for the next pass.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        List<InternalMedia> _spinnerState_mediaGet = null;
        MediaListViewModel _spinnerState = this.mViewModel;
        LiveData<List<InternalMedia>> _spinnerState_media = null;

        // Any of the three bits reloads the list. For example, a new view model (0x2) whose media
        // holds three items passes those three to bindItems, while a null view model leaves both
        // the LiveData and the list null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (_spinnerState != null) {
                    _spinnerState_media = _spinnerState.media;
                }
                // Registering in slot 0 makes later emissions of this LiveData come back through
                // onFieldChange with local field 0, which sets bit 0x1.
                updateLiveDataRegistration(0, _spinnerState_media);

                if (_spinnerState_media != null) {
                    _spinnerState_mediaGet = _spinnerState_media.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.bindItems(this.recyclerView, _spinnerState_mediaGet);
        }
    }
}
