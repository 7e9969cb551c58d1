/*
 * Keeps the card in the nickname fragment's layout checked while the watched view has focus and
 * unchecked once focus leaves, so the card's look follows focus.
 */
package app.account2;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.sign.SetNickNameFragment;
import com.solranor.imgs.R;

public final class CardFocusListener implements View.OnFocusChangeListener {
    public final SetNickNameFragment fragment;

    public CardFocusListener(SetNickNameFragment setNickNameFragment) {
        this.fragment = setNickNameFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SetNickNameFragment setNickNameFragment = this.fragment;
        int defaultValue = SetNickNameFragment.DEFAULT_VALUE;
        // The card is looked up through the fragment's current root view on every focus change
        // rather than being cached.
        View rootView = setNickNameFragment.getView();
        ((MaterialCardView) (rootView == null ? null : rootView.findViewById(R.id.cardView))).setChecked(hasFocus);
    }
}
