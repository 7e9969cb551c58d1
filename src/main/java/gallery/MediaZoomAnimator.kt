package gallery

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.solranor.humuus.componet.AnimatorEndListener
import com.solranor.humuus.componet.AutoScaleImageView
import gallery.ZoomState.ClosingState
import gallery.ZoomState.IdleState
import gallery.ZoomState.OpenState
import kotlin.properties.Delegates

/**
 * 放大/缩小媒体
 */
class MediaZoomAnimator(
    val fragment: Fragment, val onOpenStart: (() -> Unit)? = null,
    val onOpened: (() -> Unit)? = null,
    val onCloseStart: (() -> Unit)? = null,
    val onClosed: (() -> Unit)? = null
) {
    lateinit var originImageUri: Uri
    lateinit var mimeType: String
    var thumbnailUri: Uri? = null
    var progressBar: ProgressBar? = null
    var videoView: VideoView? = null
    var videoContainer: FrameLayout? = null
    var state: ZoomState = IdleState
    /**
     * 原始图片开始显示时的动画
     */
    var zoomInAnimator: ValueAnimator? = null
    /**
     * 原始图片消失时的动画
     */
    private var zoomOutAnimator: ValueAnimator? = null
    /**
     * 用于放大图片的[View]
     */
    val imageView: ImageView = AutoScaleImageView(fragment.requireContext(), null).apply {
        setBackgroundColor(Color.BLACK)
    }
    /**
     * 装饰[View]，画面内容的放大和缩小最终都在这个[View]上
     */
    val decorView: ViewGroup = fragment.requireActivity().window.decorView as ViewGroup
    /**
     * 屏幕的矩形范围，这也是放大之后的图片矩形范围
     */
    val screenRect = Rect(0, 0, decorView.width, decorView.height)
    /**
     * 缩略图加载时使用的尺寸
     */
    var thumbnailLoadSize: Int by Delegates.notNull()
    /**
     * 缩放起始时图片的矩形范围，默认为屏幕中央 100×100 的区域
     */
    var imageRectF = RectF(
        ((screenRect.width() - 100) / 2f),
        ((screenRect.height() - 100) / 2f),
        (((screenRect.width() - 100) / 2f) + 100),
        ((screenRect.height() - 100) / 2f) + 100,
    )
    /**
     * 加载图片并显示到[imageView]上的[ImageTarget]，首次加载完成时开始放大动画
     */
    private val glideTarget: Target<Drawable> =
        ImageTarget(this, screenRect.width(), screenRect.height())
    /**
     * 图片缩放动画开始后每一帧的回调，移动和缩放[imageView]
     */
    fun updateAnimationFrame(animator: ValueAnimator) {
        // animatedValue runs 0 to 1 on open and 1 to 0 on close, and each size and position is
        // interpolated from imageRectF toward screenRect. For example, a start width of 100 on a
        // 1080 screen at 0.5 gives a width of 590.
        val animatedValue = animator.animatedValue as Float
        imageView.layoutParams.width =
            (imageRectF.width() + (screenRect.width() - imageRectF.width()) * animatedValue).toInt()
        imageView.layoutParams.height =
            (imageRectF.height() + (screenRect.height() - imageRectF.height()) * animatedValue).toInt()
        imageView.x =
            imageRectF.left + ((screenRect.left - imageRectF.left) * animatedValue)
        imageView.y =
            imageRectF.top + ((screenRect.top - imageRectF.top) * animatedValue)
        imageView.requestLayout()
    }
    /**
     * 执行缩小动画，回到列表位置
     */
    fun close() {
        // Only an open view can close, so taps while opening or closing are ignored.
        if (state != OpenState) return
        state = ClosingState
        onCloseStart?.invoke()
        imageView.setOnClickListener(null)
        // For video, the still image is shown again and the video container is removed, so the
        // shrink animates the image.
        if (mimeType.contains("video")) {
            videoContainer?.setOnClickListener(null)
            imageView.visibility = View.VISIBLE
            decorView.removeView(videoContainer)
        }
        cancelAnimations()
        // Running from 1 to 0 reverses updateAnimationFrame and moves the view from screenRect
        // back to imageRectF.
        zoomOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            addUpdateListener { updateAnimationFrame(it) }
            addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The target is cleared before the view is removed. A late result would
                    // otherwise reach ImageTarget, which re-adds a detached imageView.
                    Glide.with(fragment).clear(glideTarget)
                    if (decorView.indexOfChild(imageView) != -1) {
                        decorView.removeView(imageView)
                    }
                    // The state returns to Idle only after the shrink finishes, so close() cannot
                    // run again mid-animation.
                    state = IdleState
                    onClosed?.invoke()
                }
            })
            start()
        }
    }
    /**
     * 停止正在运行的动画
     */
    private fun cancelAnimations() {
        // Only running animators are cancelled.
        if (zoomInAnimator?.isRunning == true) {
            zoomInAnimator?.cancel()
            zoomInAnimator = null
        }
        if (zoomOutAnimator?.isRunning == true) {
            zoomOutAnimator?.cancel()
            zoomInAnimator = null
        }
    }
}
