/*
 * Binds an image holder in which a fragment, an image URI and a selected flag feed one ImageView.
 * Each setter sets its own dirty bit and asks for a rebind. executeBindings updates the selected
 * state and reloads the image only when their own inputs changed.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class ImageBinding extends ImageHolderBinding {

  /**
   * Bit 0x1 is the fragment, 0x2 the URI, 0x4 the selected flag and 0x8 a full invalidate.
   * Starting at -1 keeps the binding pending until its first run.
   */
  public long dirtyFlags = -1L;

  public ImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private ImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Slot 1 is the ImageView handed to the superclass, and slot 0 is the root FrameLayout.
    super(bindingComponent, root, 0, (ImageView) bindings[1]);
    imageView.setTag(null);
    final FrameLayout frameLayout0 = (FrameLayout) bindings[0];
    frameLayout0.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 0x8L;
    }
    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (13 == variableId) {
      this.setFragment((Fragment) variable);
    } else if (47 == variableId) {
      this.setImageUri((Uri) variable);
    } else if (33 == variableId) {
      // The value is cast to Boolean and then unboxed for setSelected, so a null value throws a
      // NullPointerException.
      this.setSelected((Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setFragment(@Nullable Fragment fragment) {
    this.fragment = fragment;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(33);
    super.requestRebind();
  }
  @Override
  public void setImageUri(@Nullable Uri imageUri) {
    this.imageUri = imageUri;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(47);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Fragment fragment = this.fragment;
    Uri imageUri = this.imageUri;
    boolean selected = this.selected;

    // Mask 0xc means selected or full invalidate, and 0xb means fragment, URI or full invalidate.
    // After setSelected alone the flags are 0x4: 0x4 & 0xc is non-zero but 0x4 & 0xb is zero. The
    // selection therefore changes without reloading the image.
    if ((dirtyFlags & 0xcL) != 0L) {
      this.imageView.setSelected(selected);
    }
    if ((dirtyFlags & 0xbL) != 0L) {
      // The humuus_general_corner dimension is read from resources on each load, and the other
      // literal arguments are fixed. The fragment and URI are passed as they stand, null included.
      BindingAdapters.loadImage(this.imageView, fragment, imageUri, 0, null, 0, 0f, null, null, "xxl", 0,
          this.imageView.getResources().getDimension(R.dimen.humuus_general_corner), 0f, 0f, 0f, 0f);
    }
  }
}
