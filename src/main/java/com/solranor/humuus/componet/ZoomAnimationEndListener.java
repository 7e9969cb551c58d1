/*
 * Ends a zoom: zoomedView leaves the overlay and returns to originalParent at its saved index and
 * layout params, replacing placeholderView, and state goes back to 0.
 */
package com.solranor.humuus.componet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ZoomAnimationEndListener extends AnimatorListenerAdapter {
    public final ItemZoomRecycleView view;

    public ZoomAnimationEndListener(ItemZoomRecycleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removal comes first because addView throws if the child still has a parent.
        view.overlayContainer.removeView(view.zoomedView);
        view.originalParent.removeView(view.placeholderView);
        view.originalParent.addView(view.zoomedView, view.originalIndex, view.originalLayoutParams);
        view.state = 0;
    }
}
