/*
 * Forwards each frame's float value from a ValueAnimator to one of four targets: it scales a
 * comment row, fades in a view, or passes the value with a width and vertical offset to an input
 * view or an input dialog. The kind code set by the constructor that built the listener picks the
 * branch.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View
import com.solranor.humuus.input.InputDialog
import com.solranor.humuus.input.InputView
import com.solranor.humuus.post.CommentSheet

class AnimationUpdateListener private constructor(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    constructor(target: CommentSheet.CommentViewHolder) : this(1, target)
    constructor(target: View) : this(2, target)

    // The input card's slide: the animated value is the card's x offset, out of [width], and
    // [offsetY] is the keyboard height (sliding in) or the padding to give up (sliding out).
    private var width = 0
    private var offsetY = 0

    constructor(target: InputView, width: Int, offsetY: Int, direction: Int) : this(3, target) {
        this.width = width
        this.offsetY = offsetY
    }

    constructor(target: InputDialog, width: Int, offsetY: Int, direction: Int) : this(4, target) {
        this.width = width
        this.offsetY = offsetY
    }

    /**
     * Every branch casts animatedValue to Float, so the listener must be attached to a float
     * animator, such as one made by ValueAnimator.ofFloat.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val target = this.target as CommentSheet.CommentViewHolder
                val scale = animation.animatedValue as Float
                target.binding.root.scaleX = scale
                target.binding.root.scaleY = scale
            }
            3 -> (target as InputView).updateTranslation(animation.animatedValue as Float, width, offsetY)
            4 -> (target as InputDialog).applySwipeProgress(animation.animatedValue as Float, width, offsetY)
            else -> {
                // Kind 2 ends up here, and visibility is set on every frame, so a view hidden
                // before the animation shows from its first frame.
                val target = this.target as View
                target.alpha = animation.animatedValue as Float
                target.visibility = View.VISIBLE
            }
        }
    }
}
