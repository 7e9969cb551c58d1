/*
 * Binds an AvatarViewModel to a round avatar and an image overlay through Android data binding,
 * with no observable fields, so the views change only when a view model is set or all bindings are
 * invalidated. setViewModel and invalidateAll mark bits 0x2 and 0x4 under the lock.
 * executeBindings takes and clears those bits, reads iconResId, name and selected as plain fields,
 * and pushes them to the two views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import avatar.AvatarViewModel;
import com.solranor.humuus.componet.RoundImageView;

public class ImageItemBinding2 extends RoundAvatarBinding {
  /**
   * Starts with every bit set until invalidateAll in the constructor replaces the value with 4.
   */
  public long dirtyFlags = -1;

  public ImageItemBinding2(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private ImageItemBinding2(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2], (RoundImageView) bindings[1]);
    this.avatarImage.setTag(null);
    this.roundAvatar.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false for any call, because no observable fields are registered with the superclass
   * (its local field count is 0).
   */
  @Override
  public boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    return false;
  }

  @Override
  public void setFragment(@Nullable Fragment fragment) {

  }

  @Override
  public void setViewModel(@Nullable AvatarViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 2;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (13 == variableId) {
      setFragment((Fragment) variable);
    } else if (11 == variableId) {
      setViewModel((AvatarViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    int iconResId = 0;
    long dirtyFlags = 0;
    String nameString = null;
    boolean selectedBoolean = false;
    int roundAvatarVISIBLEVISIBLEGONE = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    AvatarViewModel viewModel = this.viewModel;
    // Mask 0x6 is the view-model bit plus the full-rebind bit. A null view model binds icon 0,
    // leaves the avatar unselected and hides avatarImage, because a null name is not "None".
    long changedMask = dirtyFlags & 0x6L;
    if (changedMask != 0) {
      if (viewModel != null) {
        iconResId = viewModel.iconResId;
        nameString = viewModel.name;
        selectedBoolean = viewModel.selected;
      }

      // value comparison with the literal, as in the layout expression
      boolean isNone = "None".equals(nameString);
      if (changedMask != 0) {
        if (isNone) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
      // avatarImage keeps VISIBLE (0) only when the name is exactly "None". The comparison is
      // case-sensitive, so "none" gives GONE.
      if (!isNone) {
        roundAvatarVISIBLEVISIBLEGONE = View.GONE;
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        this.avatarImage.setVisibility(roundAvatarVISIBLEVISIBLEGONE);
        this.roundAvatar.setImageResource(iconResId);
        this.roundAvatar.setSelected(selectedBoolean);
    }
  }
}
