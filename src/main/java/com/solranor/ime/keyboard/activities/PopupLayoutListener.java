/*
 * Starts the popup's slide-in after the container's first layout, when contentView's height is
 * known: it moves the view down by that height, then animates it up to 0 and full opacity over 300
 * ms.
 */
package com.solranor.ime.keyboard.activities;

import android.view.ViewTreeObserver;

public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardPopup.PopupContainer container;

    public PopupLayoutListener(KeyboardPopup.PopupContainer container) {
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver vto = container.getViewTreeObserver();
        if (vto != null) {
            // Removed on its first call so later layout passes do not restart the animation.
            vto.removeOnGlobalLayoutListener(this);
        }
        container.popup.contentView.setTranslationY(container.popup.contentView.getHeight());
        // Alpha returns to 1 because contentView is reused and dismiss leaves it faded to 0.
        container.popup.contentView.animate().setDuration(300).translationY(0).alpha(1.0F)
                .setListener(new PopupAnimatorListener(container)).start();
    }
}
