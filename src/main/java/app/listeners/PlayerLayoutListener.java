/*
 * Re-runs y0's placement against the control view when the watched view changes size.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class PlayerLayoutListener implements View.OnLayoutChangeListener {
    public final StyledPlayerControlView playerView;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        StyledPlayerControlView pView = playerView;
        // A move that keeps width and height, or y0 not showing, leaves it alone.
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && pView.y0.isShowing()) {
            pView.q();
            // Example: width 1080, y0 width 400, E0 16 gives x 664; y0 height 300 gives y -316.
            int x = pView.getWidth() - pView.y0.getWidth() - pView.E0;
            int y = -pView.y0.getHeight() - pView.E0;
            pView.y0.update(v, x, y, -1, -1);
        }
    }

    public PlayerLayoutListener(StyledPlayerControlView playerView) {
        this.playerView = playerView;
    }
}
