/*
 * One ValueAnimator update listener drives the animations of three different screens: the
 * constructor used fixes both kind and target, and onAnimationUpdate branches on kind and casts
 * target back to the type it was built with. Every branch reads the animator's animated value as a
 * Float, so the animator must produce float values or the cast throws.
 */
package app.base.ui

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.solranor.humuus.BaseTopTabFragment
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.humuus.componet.tag.TagView
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment

// One update listener for the animations of several screens
class AnimationUpdater: ValueAnimator.AnimatorUpdateListener {
    // Selects the target: 0 tab selector, 1 tags, 2 media list
    val kind: Int
    /**
     * Held as Any; the casts in onAnimationUpdate succeed only because each constructor pairs a
     * kind with an object of the matching type.
     */
    val target: Any

    // moves the tab selector sideways
    constructor(fragment: BaseTopTabFragment) {
        kind = 0
        target = fragment
    }

    // fades and scales in the tags
    constructor(container: TagContainer) {
        kind = 1
        target = container
    }

    // moves the media list's view vertically
    constructor(fragment: MediaListFragment) {
        kind = 2
        target = fragment
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val tabSelector = (target as BaseTopTabFragment).view?.findViewById<ImageView>(R.id.tabSelector)
                // The animated value is used directly as the horizontal offset; the !! throws if
                // the fragment has no view or the view lacks tabSelector.
                tabSelector!!.translationX = animation.animatedValue as Float
            }
            1 -> (target as TagContainer).apply {
                val value = animation.animatedValue as Float
                var i = 0
                // The loop covers child indices 0 through tags.size-1, e.g. 3 tags give children
                // 0, 1 and 2; each of those children must be a TagView or the cast below throws.
                val N = tags.size-1
                while (i <= N) {
                    val child = getChildAt(i) as TagView
                    child.alpha = value
                    child.scaleX = value
                    child.scaleY = value
                    // Hidden tags become visible on the first frame, so they appear while fading
                    // in rather than after the animation ends.
                    if (child.visibility != View.VISIBLE) {
                        child.visibility = View.VISIBLE
                    }
                    ++i
                }
            }
            else -> (target as MediaListFragment).apply {
                // Any kind other than 0 or 1 reaches this branch.
                val value = animation.animatedValue as Float
                selectedStrip.translationY = value
            }
        }
    }
}
