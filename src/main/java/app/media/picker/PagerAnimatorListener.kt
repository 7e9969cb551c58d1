package app.media.picker

import android.animation.Animator
import com.solranor.media.MediaProviderViewPager
import java.util.Objects

/**
 * Only onAnimationEnd acts; cancel, repeat and start are no-ops.
 */
class PagerAnimatorListener(val pager: MediaProviderViewPager, val offset: Float) :
    Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        // The end offset is stored on the pager before the adapter is checked.
        pager.scrollOffset = offset
        val adapter = pager.adapter
        if (adapter == null) {
            pager.isDragging = false
            throw NullPointerException()
        }
        adapter.count
        if (offset != 0f) {
            Objects.requireNonNull(pager)
            throw NullPointerException()
        }
        pager.scrollOffset
        pager.width
        throw NullPointerException()
    }

    override fun onAnimationRepeat(animator: Animator) {
        // no-op
    }

    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

}
