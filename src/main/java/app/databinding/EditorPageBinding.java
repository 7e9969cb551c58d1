/*
 * Abstract binding for a text-input page layout. It keeps the edit field, title and content views,
 * and holds a Caption viewModel and a Variant state as bindable fields whose setters a subclass
 * supplies. inflate builds it from humuus_horizontal_input_frag with no parent and the default
 * binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.input.Caption;
import app.util2.Variant;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class EditorPageBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final VerticalTextAppearanceView titleView;

  @NonNull
  public final VerticalTextAppearanceView contentView;

  @Bindable
  protected Caption viewModel;

  @Bindable
  protected Variant state;

  /**
   * The card, scroll view and toolbar are accepted but not stored, so only the three view fields
   * are reachable through this class.
   */
  public EditorPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView animationView, TextInputEditText editText, ScrollView rootLayout,
      MaterialToolbar rootToolbar, VerticalTextAppearanceView titleView,
      VerticalTextAppearanceView contentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.titleView = titleView;
    this.contentView = contentView;
  }

  public abstract void setState(@Nullable Variant state);

  public abstract void setViewModel(@Nullable Caption viewModel);

    @NonNull
    public static EditorPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the root gets no layout params from a
        // container, and the caller must add it somewhere itself.
        return ViewDataBinding.<EditorPageBinding>inflateInternal(inflater, R.layout.humuus_horizontal_input_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both getters return the protected field as it stands, null until something assigns it.
     */
    public Variant getState() {
        return state;
    }

    public Caption getViewModel() {
        return viewModel;
    }
}
