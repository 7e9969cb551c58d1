/*
 * Drives zoomedView on each frame of the zoom animation, scaling its stored translation and its
 * scale distance from 1 by the animator's current value.
 */
package com.solranor.humuus.componet;

import android.animation.ValueAnimator;

public class ZoomAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ItemZoomRecycleView zoomRecycleView;

    public final float translationX;
    public final float translationY;
    public final float targetScaleX;
    public final float targetScaleY;

    public ZoomAnimationUpdateListener(ItemZoomRecycleView zoomRecycleView,
                                       float translationX, float translationY,
                                       float targetScaleX, float targetScaleY) {
        this.zoomRecycleView = zoomRecycleView;
        this.translationX = translationX;
        this.translationY = translationY;
        this.targetScaleX = targetScaleX;
        this.targetScaleY = targetScaleY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws. At value 0 the view is
        // untransformed and at 1 it reaches the targets; with targetScaleX 3 and translationX 100,
        // value 0.5 gives scaleX 1 + 2 × 0.5 = 2 and translationX 50.
        float value = (float) animation.getAnimatedValue();
        zoomRecycleView.zoomedView.setTranslationX(translationX * value);
        zoomRecycleView.zoomedView.setTranslationY(translationY * value);
        zoomRecycleView.zoomedView.setScaleX(1f + (targetScaleX - 1f) * value);
        zoomRecycleView.zoomedView.setScaleY(1f + (targetScaleY - 1f) * value);
    }
}
