package app.stream

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.solranor.humuus.mediaviewer.MediaViewerController

/**
 * The media viewer's opening animation, from the thumbnail to the whole window: while it runs the
 * viewer counts as animating; at its end the page goes full screen.
 */
class OpenAnimationListener(
    private val controller: MediaViewerController,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        controller.isAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        animation.removeListener(this)
        controller.isAnimating = false
        controller.openWrapper = null
        view.requestLayout()
        controller.enterFullscreen()
    }
}
