/*
 * Glide target for the zoomed image. The first drawable it gets, while imageView is still
 * detached, hides the progress bar, attaches the view to the decor view and starts a 200 ms
 * zoom-in that ZoomInListener finishes. Later drawables, such as the full-size original that
 * ZoomInListener loads into this same target, only swap the image.
 */
package gallery

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solranor.humuus.componet.AnimatorUpdateDispatcher

class ImageTarget(private val zoomer: MediaZoomAnimator, width: Int, height: Int) :
    SimpleTarget<Drawable>(width, height) {

    /**
     * Lets ZoomInListener hand this same instance back to Glide for the follow-up full-size load.
     */
    val self = this

    override fun onLoadStarted(placeholder: Drawable?) {
        zoomer.progressBar?.visibility = View.VISIBLE
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // An attached view means the zoom has already run, so the new drawable replaces the shown
        // one without animating again.
        if (zoomer.decorView.indexOfChild(zoomer.imageView) != -1) {
            zoomer.imageView.setImageDrawable(resource)
            return
        }
        zoomer.progressBar?.visibility = View.GONE
        zoomer.imageView.setImageDrawable(resource)
        zoomer.decorView.addView(zoomer.imageView)
        //播放图片缩放动画
        if (zoomer.zoomInAnimator?.isRunning == true) {
            zoomer.zoomInAnimator?.cancel()
        }
        zoomer.zoomInAnimator = ValueAnimator.ofFloat(0f, 1f)
            .apply {
                duration = 200;
                addUpdateListener(AnimatorUpdateDispatcher(zoomer))
                addListener(ZoomInListener(zoomer, this@ImageTarget))
                start()
            }
    }

    /**
     * The drawable is set and the view attached, but no zoom-in starts on failure.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        zoomer.progressBar?.visibility = View.GONE
        zoomer.imageView.setImageDrawable(errorDrawable)
        if (zoomer.decorView.indexOfChild(zoomer.imageView) == -1) {
            zoomer.decorView.addView(zoomer.imageView)
        }
    }
}
