/*
 * Abstract binding base for the humuus_vertical_text_holder layout. It holds two vertical text
 * views and a bindable TextHolderItem, which is set through a subclass setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import com.solranor.humuus.componet.TextHolderItem;

public abstract class VerticalTextHolderBinding extends ViewDataBinding {
  @NonNull
  public final VerticalTextAppearanceView topText;

  @NonNull
  public final VerticalTextAppearanceView bottomText;

  @Bindable
  protected TextHolderItem item;

  public VerticalTextHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalTextAppearanceView topText, VerticalTextAppearanceView bottomText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topText = topText;
    this.bottomText = bottomText;
  }

  public abstract void setItem(@Nullable TextHolderItem item);

  @NonNull
  public static VerticalTextHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the root to the given parent at once. False leaves attaching to the
    // caller, as list adapters need.
    return (VerticalTextHolderBinding) ViewDataBinding.inflateInternal(
        inflater,
        R.layout.humuus_vertical_text_holder,
        root,
        attachToRoot,
        DataBindingUtil.getDefaultComponent()
    );
  }

    /**
     * Returns the bindable field as stored, which is null until assigned.
     */
    public TextHolderItem getItem() {
        return item;
    }
}
