package app.animation

/** Linear interpolation in the form the animators call it. */
object Interpolation {
    /** origin moved by fraction of the way from [from] to [to]; with origin = from, from at 0 and to at 1. */
    @JvmStatic
    fun lerp(to: Float, from: Float, fraction: Float, origin: Float): Float = origin + (to - from) * fraction
}
