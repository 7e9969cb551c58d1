/*
 * Tap handler for the video container: unhooks itself, then zooms the media back out.
 */
package gallery

import android.view.View

class DismissClickListener(private val zoomer: MediaZoomAnimator) : View.OnClickListener {
    override fun onClick(v: View?) {
        zoomer.videoContainer?.setOnClickListener(null)
        zoomer.close()
    }
}
