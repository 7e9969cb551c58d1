/*
 * When the video is prepared, enables tap-to-dismiss on its container, starts playback and hides
 * the zoomed image so the video shows.
 */
package gallery

import android.media.MediaPlayer
import android.view.View

class VideoPreparedListener(
    private val zoomer: MediaZoomAnimator
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        zoomer.videoContainer?.setOnClickListener(DismissClickListener(zoomer))
        zoomer.videoView?.start()
        zoomer.imageView.visibility = View.GONE
    }
}
