/*
 * Listener for the popup's slide-in: when the animation starts it gives the popup's callback, if
 * one is set, the keyboard's occupied height and the edit text the keyboard view reports as
 * current; end, cancel and repeat do nothing.
 */
package com.solranor.ime.keyboard.activities;

import android.animation.Animator;

public class PopupAnimatorListener implements Animator.AnimatorListener {
    public final KeyboardPopup.PopupContainer container;

    public PopupAnimatorListener(KeyboardPopup.PopupContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        KeyboardPopup popup = container.popup;
        if (popup.callback != null) {
            popup.callback.onEditTextAttached(KeyboardPopup.getKeyboardHeight(container.popup),
                    KeyboardPopup.getKeyboard(container.popup).getCurrentEditText());
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
