/*
 * Closes the zoom when the enlarged image is tapped, unhooking itself first.
 */
package gallery

import android.view.View

class ZoomCloseListener(private val zoomer: MediaZoomAnimator) : View.OnClickListener {
    override fun onClick(v: View?) {
        zoomer.imageView.setOnClickListener(null)
        zoomer.close()
    }
}
