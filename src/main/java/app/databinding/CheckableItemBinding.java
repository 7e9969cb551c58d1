/*
 * Binds a CheckBoxItem to a row that holds a checkbox and a title view. Setting the model or
 * calling invalidateAll sets a bit in dirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the lock, then pushes the item's selection and text to the two
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.CheckBoxItem;
import com.solranor.humuus.componet.HorizontalCenterCheckbox;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class CheckableItemBinding extends CheckBoxHolderBinding {

  /**
   * Bit 0x1 marks a new model and bit 0x2 a full invalidate. Starting at -1 sets every bit, so the
   * binding counts as pending until its first executeBindings.
   */
  public long dirtyFlags = -1L;
  @NonNull public final HorizontalCenterCheckbox checkBox;
  @NonNull public final VerticalTextAppearanceView titleView;

  public CheckableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);

    // Three slots are mapped: index 0 is the root layout, 1 the checkbox and 2 the title. Each tag
    // is cleared once its view has been found.
    Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
    final LinearLayout contentLayout = (LinearLayout) bindings[0];
    contentLayout.setTag(null);
    final HorizontalCenterCheckbox object = (HorizontalCenterCheckbox) bindings[1];
    this.checkBox = object;
    this.checkBox.setTag(null);
    final VerticalTextAppearanceView object2 = (VerticalTextAppearanceView) bindings[2];
    this.titleView = object2;
    this.titleView.setTag(null);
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
      this.dirtyFlags = 0x2L;
    }
    this.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 16 is accepted, and any other id returns false. A value of the wrong type
    // fails the cast with a ClassCastException.
    if (16 == variableId) {
      this.setCheckBoxModel((CheckBoxItem) variable);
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
  public void setCheckBoxModel(@Nullable CheckBoxItem model) {
    this.checkBoxModel = model;
    synchronized (this) {
      // The bit is ORed in rather than assigned, so a pending full invalidate (0x2) is kept. A
      // model set after the constructor leaves the flags at 0x3.
      this.dirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final CheckBoxItem checkBoxModel = this.checkBoxModel;
    String checkBoxModelText = null;
    boolean checkBoxModelIsSelected = false;

    // Mask 0x3 covers both a new model and a full invalidate, so either one rewrites both views. A
    // null model yields null text and an unchecked box.
    if ((dirtyFlags & 0x3L) != 0L) {

      if ((dirtyFlags & 0x3L) != 0L) {
        // read checkBoxModel.text
        checkBoxModelText = null == checkBoxModel ? null : checkBoxModel.getText();
      }
      if ((dirtyFlags & 0x3L) != 0L) {
        // read checkBoxModel.isSelected
        checkBoxModelIsSelected = null == checkBoxModel ? false : checkBoxModel.isSelected();
      }
    }
    if ((dirtyFlags & 0x3L) != 0L) {
      this.checkBox.setChecked(checkBoxModelIsSelected);
      BindingAdapters.setText(this.titleView, 0, checkBoxModelText, 0, 0, null);
    }
  }
}
