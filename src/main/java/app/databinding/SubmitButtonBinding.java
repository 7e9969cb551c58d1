/*
 * An abstract binding for a single vertical text button. One bindable TextHolderItem variable
 * describes its state. inflate builds it from the vertical text button holder layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.TextHolderItem;
import com.solranor.verticalwidget.VerticalMaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class SubmitButtonBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final VerticalMaterialButton submitButton;

  /**
   * Null until setState runs; getState returns it unchanged.
   */
  @Bindable
  public TextHolderItem mState;

  /**
   * The button is the only view stored.
   */
  public SubmitButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                VerticalMaterialButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
  }

  public abstract void setState(@Nullable TextHolderItem state);

    @NonNull
    public static SubmitButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot pass unchanged to the inflater, using the default binding
        // component.
        return ViewDataBinding.<SubmitButtonBinding>inflateInternal(inflater, R.layout.humuus_holder_vertical_text_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public TextHolderItem getState() {
        return mState;
    }
}
