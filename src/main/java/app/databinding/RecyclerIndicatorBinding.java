/*
 * Concrete binding for a layout with a LinearLayout container, a TestRecyclerView and a pager
 * indicator. It binds no values, so executeBindings only clears the dirty flags. It finds the list
 * and the indicator by id and takes the container from slot 0, then passes all three to
 * PagerIndicatorBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.humuus.componet.TestRecyclerView;
import com.solranor.imgs.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class RecyclerIndicatorBinding extends PagerIndicatorBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 and 2 of the bindings array receive the views with these ids; slot 0 is the root.
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.indicator, 2);
  }

  public RecyclerIndicatorBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private RecyclerIndicatorBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ScrollingPagerIndicator) bindings[2], (LinearLayout) bindings[0], (TestRecyclerView) bindings[1]);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag used; it just keeps hasPendingBindings true until the next pass.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // nothing is bound here; only the pending flags are cleared
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll lowers it to 0x1.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
