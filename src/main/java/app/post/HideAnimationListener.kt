package app.post

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimationListener(private val holder: PostViewHolder2) : AnimatorListenerAdapter() {
    /**
     * Android also calls onAnimationEnd after a cancel, so either way the faded page indicator
     * ends hidden.
     */
    override fun onAnimationEnd(animation: Animator) {
        holder.binding.pagerIndicator.visibility = View.GONE
    }
}
