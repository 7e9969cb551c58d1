/*
 * Clears the behavior's settling flag when an animation ends; start, cancel and repeat are
 * ignored, so a cancelled animation leaves the flag as is.
 */
package com.solranor.humuus.componet

import android.animation.Animator

class BehaviorAnimatorListener(
    val behavior: AppBarLayoutOverScrollViewBehavior
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        behavior.settling = false
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
