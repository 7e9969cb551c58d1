/*
 * The concrete binding for a layout whose root is the RecyclerView. It holds no variables, so its
 * dirty-flag cycle only tracks whether a rebind is pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class RecyclerBindingImpl extends RecyclerBinding2 {
  /**
   * Starts with every bit set, so hasPendingBindings is true until executeBindings first runs.
   */
  public long mDirtyFlags = -1L;

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing is evaluated; clearing the flags is all a rebind does.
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
        // Any nonzero value marks the binding pending until the requested rebind clears it.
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

 public RecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot and no id map: the root view itself is the only mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
    // The root is the RecyclerView, so clearing its tag and then setting the root tag both act on
    // that same view.
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
