/*
 * Abstract binding with one nullable String value, text, whose setter a subclass such as
 * TitleTextBinding implements; getText returns the stored field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @Bindable
  protected String text;

  public TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

    public String getText() {
        return text;
    }
}
