/*
 * Binds a card layout that has no variables or expressions. The constructor maps the card and its
 * date view. executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.imgs.R;

public class DateCardBinding extends MaterialCardBinding {

  /**
   * Maps the dateView id to binding slot 1, so mapBindings finds that view by its id rather than
   * by a binding tag.
   */
  @Nullable public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dateView, 1);
  }

  public long dirtyFlags = -1L;

  public DateCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots are mapped: 0 is the card root and 1 the date text view, and both are passed to
    // the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private DateCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (MaterialCardView) bindings[0],
        (MaterialTextView) bindings[1]);
    this.cardView.setTag(null);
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
      // A single bit, 0x1, marks the binding pending. It replaces the -1 start value.
      this.dirtyFlags = 0x1L;
    }
    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as set, but nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to push to the views. Clearing the flags is what makes hasPendingBindings
    // turn false.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
