/*
 * The concrete camera binding. The static id map and mapBindings turn the layout's views into an
 * 11-slot array, which the private constructor casts and passes to the base class. With no
 * variables, the dirty-flag cycle only records whether a rebind is pending: invalidateAll sets a
 * bit and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.otaliastudios.cameraview.CameraView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.RecordVideoProgressBar;
import com.solranor.imgs.R;

public class CameraLayoutBindingImpl extends CameraLayoutBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.liveWindow, 2);
    sViewsWithIds.put(R.id.focusView, 3);
    sViewsWithIds.put(R.id.bottomContainer, 4);
    sViewsWithIds.put(R.id.recordButton, 5);
    sViewsWithIds.put(R.id.revertButton, 6);
    sViewsWithIds.put(R.id.cameraSwitcher, 7);
    sViewsWithIds.put(R.id.filterSwitcher, 8);
    sViewsWithIds.put(R.id.flashSwitcher, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings.
   */
  public long mDirtyFlags = -1L;

  @Override
  public void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so executing only clears the pending state under the
      // same lock the other methods use.
      mDirtyFlags = 0;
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
        // Any nonzero value counts as pending. requestRebind schedules the executeBindings that
        // clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

 public CameraLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the slot count, covering the root at 0 and ids 1 through 10 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private CameraLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the id map: slot 4 is bottomContainer, 0 the root RelativeLayout, 7, 8 and 9
    // the switchers, 3 focusView, 2 liveWindow, 10 progressBar, 5 recordButton, 6 revertButton and
    // 1 toolbar.
    super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[0]
            , (HumuusImageButton) bindings[7]
            , (HumuusImageButton) bindings[8]
            , (HumuusImageButton) bindings[9]
            , (ImageView) bindings[3]
            , (CameraView) bindings[2]
            , (RecordVideoProgressBar) bindings[10]
            , (HumuusImageButton) bindings[5]
            , (HumuusImageButton) bindings[6]
            , (MaterialToolbar) bindings[1]
            );
    this.rootLayout.setTag(null);
    // setRootTag records this binding on root, so the data binding library can find it from the
    // view later; invalidateAll then marks it pending.
    setRootTag(root);
    invalidateAll();
  }

}
