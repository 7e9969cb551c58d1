package app.stream

import android.view.View
import com.solranor.humuus.mediaviewer.MediaViewerController

/**
 * The media viewer's pager: an open viewer whose page was not laid out yet when it opened, so that
 * no opening animation ran, goes full screen once the pager lays its page out.
 */
class LayoutChangeListener(private val controller: MediaViewerController) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (controller.isOpen && !controller.isFullscreen && !controller.isAnimating &&
            controller.adapter?.pageContainer != null
        ) {
            controller.enterFullscreen()
        }
    }
}
