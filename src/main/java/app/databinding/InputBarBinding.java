/*
 * Abstract binding for a nickname input layout, humuus_input_nick_name_frag. It exposes the edit
 * text and the action button, and holds an InputNickNameViewModel as its one bindable field; a
 * subclass provides that field's setter.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;

import app.account2.InputNickNameViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class InputBarBinding extends ViewDataBinding {
  @NonNull
  public final VerticalTextAppearanceEditText editText;

  @NonNull
  public final HumuusImageButton actionButton;

  @Bindable
  protected InputNickNameViewModel viewModel;

  /**
   * Of the six views passed in, only editText and actionButton are stored; the card, frame, linear
   * layout and toolbar are dropped.
   */
  public InputBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView2, FrameLayout frameLayout2, LinearLayout linearLayout,
      VerticalTextAppearanceEditText editText, HumuusImageButton actionButton,
      MaterialToolbar rootToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.actionButton = actionButton;
  }

  public abstract void setViewModel(@Nullable InputNickNameViewModel viewModel);

    @NonNull
    public static InputBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller must place the root view
        // itself.
        return ViewDataBinding.<InputBarBinding>inflateInternal(inflater, R.layout.humuus_input_nick_name_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whatever the field holds, which is null before any assignment.
     */
    public InputNickNameViewModel getViewModel() {
        return viewModel;
    }
}
