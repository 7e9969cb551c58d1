package location2

import android.view.animation.Interpolator

/**
 * The interpolators of the map screens' marker animations.
 */
object LocationInterpolators {
    val interpolator: Interpolator = MoveInterpolator
}
