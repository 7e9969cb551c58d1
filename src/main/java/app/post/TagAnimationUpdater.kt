package app.post

import android.animation.ValueAnimator

/**
 * Pulses the icon of a video post while it waits to play: the animated value is the icon's alpha.
 */
class TagAnimationUpdater(private val holder: VideoMuteViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        holder.binding.icon.alpha = animation.animatedValue as Float
    }
}
