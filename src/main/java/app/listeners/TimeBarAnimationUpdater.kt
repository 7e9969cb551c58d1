package app.listeners

import android.animation.ValueAnimator
import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * The scrubber animation of ExoPlayer's own DefaultTimeBar, moved here from
 * AnimationUpdateListener (kind 0 there). It writes the library's private scrubber scale and seek
 * bounds under decompiled names, which no API of the library exposes, and nothing in the app
 * creates it, so this file stays out of the build.
 */
class TimeBarAnimationUpdater(private val target: DefaultTimeBar) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = this.target
        target.M = animation.animatedValue as Float
        target.invalidate(target.a)
    }
}
