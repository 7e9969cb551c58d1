/*
 * Abstract binding that keeps the MaterialCardView passed in by a subclass as its public cardView
 * field, so callers can reach the card itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class MaterialCardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final MaterialCardView cardView;

    public MaterialCardBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView cardView, MaterialTextView cardText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }


}
