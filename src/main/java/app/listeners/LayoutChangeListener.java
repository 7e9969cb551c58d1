/*
 * Re-checks on every layout whether the player controls fit. The available space is the control
 * view minus its padding; the required space is built from the margined sizes of the controls.
 * When the result flips compact mode it stores the new mode and posts a CompactModeUpdater. When
 * the view's width changed while not compact, it also posts a PlayerDeferredRunnable.
 */
package app.listeners;

import android.view.View;

import runnables.CompactModeUpdater;

public final class LayoutChangeListener
    implements View.OnLayoutChangeListener {
  public final OverlayHost owner;

  @Override
  public final void onLayoutChange(final View v, final int l, final int t, final int r, final int b, final int OL, final int OT, final int OR, final int OB) {
    final OverlayHost _this = owner;
    final int maxW = _this.playerControlView.getWidth() - _this.playerControlView.getPaddingLeft() - _this.playerControlView.getPaddingRight();
    final int maxH = _this.playerControlView.getHeight() - _this.playerControlView.getPaddingBottom() - _this.playerControlView.getPaddingTop();
    final int centerWidth = OverlayHost.getWidthWithMargins(_this.centerControls);
    final int timeWidth = OverlayHost.getWidthWithMargins(_this.timeView);
    // The needed width is the larger of the centre controls and the overflow button plus time
    // view. For example, 400 against 100 + 250 gives 400.
    final int minWidth = Math.max(centerWidth, OverlayHost.getWidthWithMargins(_this.overflowButton) + timeWidth);
    final int centerHeight = OverlayHost.getHeightWithMargins(_this.centerControls);
    final int withTimeBar = OverlayHost.getHeightWithMargins(_this.timeBar) + centerHeight;
    // The needed height stacks bottom bar, time bar and centre controls, for example 120 + 40 +
    // 100 = 260.
    final int minHeight = OverlayHost.getHeightWithMargins(_this.bottomBar) + withTimeBar;

    // compact when the full controls do not fit inside the padding
    final boolean compact;
    // Both axes must have strictly more room than needed. With 600 by 300 against 400 by 260 the
    // controls are full size; at 260 high they become compact.
    if (maxW > minWidth && maxH > minHeight) {
      compact = false;
    } else {
      compact = true;
    }
    // Posting only on a change avoids queuing an update on every layout pass.
    if (_this.compactMode != compact) {
      _this.compactMode = compact;
      v.post(new CompactModeUpdater(_this));
    }

    // Compares the new width with the old width; a change in height alone does not count.
    final boolean broughtLayout = r - l != OR - OL;
    if (!_this.compactMode && broughtLayout) {
      final Runnable update = new PlayerDeferredRunnable(_this);
      v.post(update);
    }
  }

  public LayoutChangeListener(OverlayHost owner) {
    this.owner = owner;
  }
}
