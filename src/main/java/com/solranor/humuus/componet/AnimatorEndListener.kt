package com.solranor.humuus.componet

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] whose subclasses override only the callbacks they need, usually
 * [onAnimationEnd].
 */
abstract class AnimatorEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
=======
package com.solranor.humuus.componet

/**
 * An animator listener whose subclasses override only the callbacks they need, usually
 * onAnimationEnd.
 */
typealias AnimatorEndListener = android.animation.AnimatorListenerAdapter
>>>>>>> h3-account2
