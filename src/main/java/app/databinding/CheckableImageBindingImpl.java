/*
 * The concrete checkable-image binding. Each setter stores its variable, sets its own dirty bit
 * and requests a rebind. executeBindings later takes the bits, builds a content Uri from the media
 * item and loads it into the thumbnail with rounded corners. mDirtyFlags, guarded by
 * synchronized(this), is the state shared by the setters, invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

import gallery.InternalMedia;

public class CheckableImageBindingImpl extends CheckableImageBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 2 and 3 hold the uncheck button and the progress bar; slots 0 and 1, the root and the
    // thumbnail, are not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.uncheckButton, 2);
    sViewsWithIds.put(R.id.circleProgress, 3);
  }

  /**
   * Starts at -1, so every bit is set and the first executeBindings loads the image whatever the
   * setters did.
   */
  public long mDirtyFlags = -1L;

  @Override
  public void executeBindings() {
    // The flags are copied and cleared under the lock, so a setter called while binding runs sets
    // bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    InternalMedia mediaItemGet = mMediaItem;
    Fragment fragmentGet = mFragment;
    // These defaults stand when the item or its content Uri is null, so the image load below then
    // receives a null Uri.
    long captureId = 0;
    android.net.Uri contentUri = null;
    android.net.Uri withAppendedIdOfMediaItemCaptureIdContentUri = null;
    // Mask 0x7 covers the media item bit 0x1, the fragment bit 0x2 and the invalidateAll bit 0x4,
    // so a change to either variable recomputes the Uri.
    if ((dirtyFlags & 0x7L) != 0) {
      if(mediaItemGet != null) {
      captureId = mediaItemGet.getId();
        contentUri = mediaItemGet.getContentUri();
        if (contentUri != null) {
          withAppendedIdOfMediaItemCaptureIdContentUri = android.content.ContentUris.withAppendedId(contentUri, captureId);
        }
      }
  }
    if ((dirtyFlags & 0x7L) != 0) {
      // getDimension returns the corner size in pixels as a float. The remaining zero and null
      // arguments go to BindingAdapters.loadImage as they stand.
      BindingAdapters.loadImage(this.thumbnail, fragmentGet, withAppendedIdOfMediaItemCaptureIdContentUri, 0, null, 0, 0.0F, null, null, null, 0, this.thumbnail.getResources().getDimension(R.dimen.humuus_general_corner), 0.0F, 0.0F, 0.0F, 0.0F);
    }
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
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is used by neither setter but lies inside the 0x7 mask, so a full invalidation
        // reloads the image.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // The ids match the values the setters pass to notifyPropertyChanged. Any other id returns
      // false and leaves the binding unchanged.
      if (23 == variableId) {
        setMediaItem((InternalMedia) variable);
      }
      else if (13 == variableId) {
        setFragment((Fragment) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  /**
   * The image does not change here: the new item takes effect only when the requested rebind runs
   * executeBindings.
   */
  public void setMediaItem(@Nullable InternalMedia MediaItem) {
    this.mMediaItem = MediaItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }
  /**
   * Sets bit 0x2; the next executeBindings passes the new fragment to loadImage.
   */
  public void setFragment(@Nullable Fragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

  /**
   * Declared in this class rather than the base, so only code holding CheckableImageBindingImpl
   * sees it.
   */
  @NonNull
  public final ImageView thumbnail;

 public CheckableImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 slots: the root at 0, the thumbnail at 1 and the two ids from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private CheckableImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
    ((com.solranor.humuus.componet.SquareFrameLayout) bindings[0]).setTag(null);
    // Slot 1 is not in the id map and is read as the thumbnail; its tag is cleared just as the
    // root's is.
    this.thumbnail = (android.widget.ImageView) bindings[1];
    this.thumbnail.setTag(null);
    setRootTag(root);
    // Sets the 0x4 bit, so the first pass loads the thumbnail even if no setter has been called.
    invalidateAll();
  }

}
