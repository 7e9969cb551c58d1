/*
 * An abstract binding for a vertical text input screen. It keeps the editor view and one bindable
 * Caption variable, which a concrete subclass sets through setCaption and getCaption reads back.
 * inflate builds it from the layout without a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.input.Caption;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CaptionBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final VerticalTextAppearanceEditText editor;

  @Bindable
  public Caption mCaption;

  /**
   * The card, edit layout and toolbar are accepted but not stored; editor is the only view field.
   */
  public CaptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           MaterialCardView card, LinearLayout editLayout,
                           VerticalTextAppearanceEditText editor, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editor = editor;
  }

  public abstract void setCaption(@Nullable Caption caption);

    @NonNull
    public static CaptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null root and no attaching, the inflater has no parent whose layout params it
        // could apply to the root view; the caller adds the view later.
        return ViewDataBinding.<CaptionBinding>inflateInternal(inflater, R.layout.humuus_vertical_input_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public Caption getCaption() {
        return mCaption;
    }
}
