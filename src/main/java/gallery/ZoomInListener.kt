/*
 * Ends the zoom-in. It makes the image tap-to-close, sets OpenState, notifies the caller and loads
 * the original at screen size into the same ImageTarget, using a thumbnail request as placeholder.
 * For video it also stacks a black full-window VideoView container under the image, with listeners
 * that reveal and loop playback.
 */
package gallery

import android.animation.Animator
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView
import com.bumptech.glide.Glide
import gallery.ZoomState.OpenState

class ZoomInListener(private val zoomer: MediaZoomAnimator, private val target: ImageTarget) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        zoomer.imageView.setOnClickListener(ZoomCloseListener(zoomer))
        zoomer.state = OpenState
        zoomer.onOpened?.invoke()
        val thumbnailWith = Glide.with(zoomer.fragment)
        val thumbnailUri = zoomer.thumbnailUri
        // Falls back to the original URI when no thumbnail was given, and uses the same size as
        // the first load.
        val thumbnailLoad = if (thumbnailUri != null) {
            thumbnailWith.load(thumbnailUri)
        } else {
            thumbnailWith.load(zoomer.originImageUri)
        }
        val thumbnailRequest = thumbnailLoad.override(zoomer.thumbnailLoadSize)
        Glide.with(zoomer.fragment)
            .load(zoomer.originImageUri)
            .thumbnail(thumbnailRequest)
            .override(zoomer.screenRect.width(), zoomer.screenRect.height())
            .into(target.self)
        if (zoomer.mimeType.contains("video")) {
            zoomer.videoView = VideoView(zoomer.fragment.requireContext())
            zoomer.videoContainer = FrameLayout(zoomer.fragment.requireContext()).apply {
                setBackgroundColor(Color.BLACK)
            }
            zoomer.videoContainer?.addView(
                zoomer.videoView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            )
            // Inserting at childCount − 1 puts the container just below imageView, the last child,
            // so the video stays hidden until VideoPreparedListener hides the image.
            zoomer.decorView.addView(
                zoomer.videoContainer,
                zoomer.decorView.childCount - 1,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            zoomer.videoView?.setVideoURI(zoomer.originImageUri)
            zoomer.videoView?.setOnPreparedListener(VideoPreparedListener(zoomer))
            zoomer.videoView?.setOnCompletionListener(LoopCompletionListener)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
