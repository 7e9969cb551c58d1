/*
 * Passes the end of a tab indicator slide on to the fragment, calling onTabSelected with the
 * stored index only when the selection was a change.
 */
package com.solranor.humuus

import android.animation.Animator

class TabSwitchListener(
    private val selected: Boolean,
    private val frag: BaseTopTabFragment,  private val index: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }
    override fun onAnimationEnd(animator: Animator) {
        if (selected)
            frag.onTabSelected(index)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
