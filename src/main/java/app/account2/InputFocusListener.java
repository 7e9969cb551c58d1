/*
 * Keeps the fragment's card checked while the input view has focus and unchecked once focus
 * leaves. The card is fetched from the fragment on every change, and a null card is skipped.
 */
package app.account2;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.sign.BaseSignInputTextFragment;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final BaseSignInputTextFragment fragment;

    public InputFocusListener(BaseSignInputTextFragment baseSignInputTextFragment) {
        this.fragment = baseSignInputTextFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BaseSignInputTextFragment baseSignInputTextFragment = this.fragment;
        int defaultFlag = BaseSignInputTextFragment.DEFAULT_FLAG;
        MaterialCardView cardView = baseSignInputTextFragment.getCardView();
        if (cardView != null) {
            cardView.setChecked(hasFocus);
        }
    }
}
