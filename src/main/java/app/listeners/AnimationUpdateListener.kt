package app.listeners

import android.animation.ValueAnimator
import android.view.View
import com.solranor.humuus.post.CommentSheet

/**
 * The public constructors fix kind to match the target's type, so each cast in onAnimationUpdate
 * cannot fail.
 */
class AnimationUpdateListener private constructor(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    constructor(target: CommentSheet.CommentViewHolder) : this(1, target)
    constructor(target: View) : this(2, target)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val target = this.target as CommentSheet.CommentViewHolder
                val scale = animation.animatedValue as Float
                target.binding.root.scaleX = scale
                target.binding.root.scaleY = scale
            }
            else -> {
                // Visibility is forced on every frame, so a fade that starts on a hidden or gone
                // view still shows.
                val target = this.target as View
                target.alpha = animation.animatedValue as Float
                target.visibility = View.VISIBLE
            }
        }
    }
}
