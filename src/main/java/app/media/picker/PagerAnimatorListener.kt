/*
 * Finishes a pager settle animation. On end it stores the final scroll offset, notifies the
 * pager's listeners, clears dragging and reports the idle scroll state. Start, repeat and cancel
 * do nothing.
 */
package app.media.picker

import android.animation.Animator
import com.solranor.media.MediaProviderViewPager
import androidx.viewpager.widget.ViewPager

class PagerAnimatorListener(val pager: MediaProviderViewPager, val offset: Float) :
    Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animator: Animator) {
        pager.scrollOffset = offset
        val adapter = pager.adapter
        if (adapter != null) {
            // Settled past the end selects the page after the last; settled back shows the last
            // page whole.
            if (offset != 0f) {
                // adapter.count is one past the last index, for example 5 when the pages are 0 to
                // 4.
                pager.pageChangeListeners.forEach { it.onPageSelected(adapter.count) }
            } else {
                pager.dispatchOverScrolled()
            }
        }
        // These run even with no adapter, so the pager still returns to idle.
        pager.isDragging = false
        pager.pageChangeListeners.forEach { it.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE) }
    }

    override fun onAnimationRepeat(animator: Animator) {
        // no-op
    }

    override fun onAnimationStart(animator: Animator) {
        // no-op
    }

}
