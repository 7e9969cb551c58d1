/*
 * An abstract binding for a form card with title and body text inputs. It stores the card and both
 * inputs for direct access and declares no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class CardFormBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextInputEditText bodyInput;

  @NonNull
  public final TextInputEditText titleInput;

  /**
   * The selectImages view is accepted but not kept, so it cannot be reached through the binding's
   * fields.
   */
  public CardFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            MaterialCardView card, TextInputEditText titleInput, ImageView selectImages,
                            TextInputEditText bodyInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.titleInput = titleInput;
    this.bodyInput = bodyInput;
  }
}
