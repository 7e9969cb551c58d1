package location2

import android.view.animation.Interpolator

/**
 * Marker jump: the marker rises to the animation's target at half time and falls back to where it
 * started, f(t) = 4t(1 - t).
 */
object MoveInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 4f * input * (1f - input)
}
