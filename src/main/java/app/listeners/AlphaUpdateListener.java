/*
 * Fades two views together: on each animation frame it copies the animator's current float value
 * into the alpha of the given view and of the owner's fadeGroup. The type value does not change
 * the outcome, since both branches run the same steps.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import java.util.Objects;

public final class AlphaUpdateListener
    implements ValueAnimator.AnimatorUpdateListener {
  public final int type;
  public final OverlayHost owner;
  public final ViewGroup view;

  @Override
  public final void onAnimationUpdate(final ValueAnimator animator) {
    switch (type) {
      case 0: {
        final OverlayHost _this = owner;
        final ViewGroup view = this.view;
        // A null owner throws a NullPointerException before any alpha is set.
        Objects.requireNonNull(_this);
        // The animator must produce Float values; any other value type fails this cast.
        final float alpha = (float) animator.getAnimatedValue();
        // Either view may be null, and a null one is skipped while the other still fades.
        if (view != null) {
          view.setAlpha(alpha);
        }

        final ViewGroup group = _this.fadeGroup;
        if (group != null) {
          group.setAlpha(alpha);
        }
        return;
      }
      default: {
        final OverlayHost _this = owner;
        final ViewGroup view = this.view;
        Objects.requireNonNull(_this);
        final float alpha = (float) animator.getAnimatedValue();
        if (view != null) {
          view.setAlpha(alpha);
        }

        final ViewGroup group = _this.fadeGroup;
        if (group != null) {
          group.setAlpha(alpha);
        }
        return;
      }
    }
  }

  public AlphaUpdateListener(OverlayHost owner, ViewGroup view, int type) {
    this.type = type;
    this.owner = owner;
    this.view = view;
  }
}
