/*
 * Binds a layout that includes the same holder layout six times, and gives each included binding a
 * drawable resource through setCount. The six included bindings are registered as contained
 * bindings. Invalidation, the lifecycle owner, pending checks and executeBindings are all passed
 * on to each of them. The parent sets the drawables only on a full invalidate and then runs each
 * child's own bindings in the same pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.solranor.imgs.R;

public class IconPointsBinding extends SixButtonBinding {

  @Nullable public static final IncludedLayouts sIncludes;

  static {
    // There are seven slots. The root at index 0 includes humuus_holder_icon_point into slots 1
    // through 6.
    sIncludes = new IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"humuus_holder_icon_point", "humuus_holder_icon_point", "humuus_holder_icon_point", "humuus_holder_icon_point", "humuus_holder_icon_point", "humuus_holder_icon_point"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.humuus_holder_icon_point, R.layout.humuus_holder_icon_point, R.layout.humuus_holder_icon_point,
                    R.layout.humuus_holder_icon_point, R.layout.humuus_holder_icon_point, R.layout.humuus_holder_icon_point});
  }

  /**
   * Bits 0x1 to 0x20 are one per child, in the order one, five, two, six, four, three. Bit 0x40 is
   * a full invalidate.
   */
  public long dirtyFlags = -1L;

  public IconPointsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
  }

  private IconPointsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The 6 is the number of local fields, one per included binding, matching ids 0 to 5 in
    // onFieldChange. The slots reach the superclass in the order 1, 3, 6, 5, 2, 4, so which slot
    // each buttonX field holds depends on that constructor's parameter order.
    super(bindingComponent, root, 6
        , (CounterBinding2) bindings[1]
        , (CounterBinding2) bindings[3]
        , (CounterBinding2) bindings[6]
        , (CounterBinding2) bindings[5]
        , (CounterBinding2) bindings[2]
        , (CounterBinding2) bindings[4]
         );

    // Registering each child as a contained binding routes any rebind the child requests through
    // this binding.
    setContainedBinding(this.buttonOne);
    final ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
    constraintLayout0.setTag(null);
    setContainedBinding(this.buttonTwo);
    setContainedBinding(this.buttonThree);
    setContainedBinding(this.buttonFour);
    setContainedBinding(this.buttonFive);
    setContainedBinding(this.buttonSix);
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
    // The binding is pending if its own flags are set or if any child has pending bindings. The
    // children are checked in local field order.
    if (buttonOne.hasPendingBindings()) {
        return true;
    }
    if (buttonFive.hasPendingBindings()) {
        return true;
    }
    if (buttonTwo.hasPendingBindings()) {
        return true;
    }
    if (buttonSix.hasPendingBindings()) {
        return true;
    }
    if (buttonFour.hasPendingBindings()) {
        return true;
    }
    if (buttonThree.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only 0x40 is set, which replaces the -1 start value. Each child is then invalidated too,
      // so every child rebinds fully.
      this.dirtyFlags = 0x40L;
    }
    buttonOne.invalidateAll();
    buttonFive.invalidateAll();
    buttonTwo.invalidateAll();
    buttonSix.invalidateAll();
    buttonFour.invalidateAll();
    buttonThree.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The lifecycle owner is passed on so that all six children use the same one.
    buttonOne.setLifecycleOwner(lifecycleOwner);
    buttonFive.setLifecycleOwner(lifecycleOwner);
    buttonTwo.setLifecycleOwner(lifecycleOwner);
    buttonSix.setLifecycleOwner(lifecycleOwner);
    buttonFour.setLifecycleOwner(lifecycleOwner);
    buttonThree.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId follows the order one, five, two, six, four, three. Each handler sets its own
    // bit, from 0x1 up to 0x20.
    switch (localFieldId) {
        case 0 :
            return onChangeButtonOne((CounterBinding2) object, fieldId);

        case 1 :
            return onChangeButtonFive((CounterBinding2) object, fieldId);

        case 2 :
            return onChangeButtonTwo((CounterBinding2) object, fieldId);

        case 3 :
            return onChangeButtonSix((CounterBinding2) object, fieldId);

        case 4 :
            return onChangeButtonFour((CounterBinding2) object, fieldId);

        case 5 :
            return onChangeButtonThree((CounterBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeButtonOne(CounterBinding2 ButtonOne, int fieldId) {
    // Field id 0 is data binding's catch-all id (BR._all). Any other field id is ignored and
    // returns false.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeButtonFive(CounterBinding2 ButtonFive, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeButtonTwo(CounterBinding2 ButtonTwo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeButtonSix(CounterBinding2 ButtonSix, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeButtonFour(CounterBinding2 ButtonFour, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeButtonThree(CounterBinding2 ButtonThree, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    // The drawables are set only on a full invalidate; bits from child changes alone skip this
    // block. buttonOne and buttonFive both get humuus_icon_grid.
    if ((dirtyFlags & 0x40L) != 0L) {
      this.buttonOne.setCount(R.drawable.humuus_icon_grid);
      this.buttonTwo.setCount(R.drawable.humuus_icon_square);
      this.buttonThree.setCount(R.drawable.humuus_icon_rotate);
      this.buttonFour.setCount(R.drawable.humuus_icon_horizontal);
      this.buttonFive.setCount(R.drawable.humuus_icon_grid);
      this.buttonSix.setCount(R.drawable.humuus_icon_vertical);
    }
    // Each child's pending bindings run after the parent has passed its values in, so a child
    // applies its new drawable in this same pass.
    executeBindingsOn(buttonOne);
    executeBindingsOn(buttonFive);
    executeBindingsOn(buttonTwo);
    executeBindingsOn(buttonSix);
    executeBindingsOn(buttonFour);
    executeBindingsOn(buttonThree);
  }
}
