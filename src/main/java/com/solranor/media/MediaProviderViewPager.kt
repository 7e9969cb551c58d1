/*
 * Lets a ViewPager's last page be dragged further outward and reports that overscroll to its
 * listeners as page scrolls. scrollOffset runs from 0, resting on the last page, to the view
 * width, fully past it. A drag starts only when touch paging is enabled and the pager cannot
 * scroll right; the offset follows the finger, and on release an animator settles it at 0 or the
 * width. setCurrentItem with an item equal to the adapter count puts the pager on the last page
 * with the offset at the width. Listeners added through this class are also kept in a local list
 * so the overscroll can be sent to them.
 */
package com.solranor.media

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.animation.LinearInterpolator
import androidx.viewpager.widget.ViewPager
import app.listeners.ViewAnimationUpdater
import app.media.picker.PagerAnimatorListener
import kotlin.math.abs

class MediaProviderViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs)
{
    private var lastX = 0f
    private var lastY = 0f
    var scrollOffset = 0f
    var isDragging = false
    private var settleAnimator: ValueAnimator? = null
    private var velocityTracker: VelocityTracker? = null
    private var pagingEnabled = false
    private var notAllowOverScroll = false
    /** The listeners added to this pager; they are also told of the overscroll past the last page. */
    internal val pageChangeListeners = ArrayList<ViewPager.OnPageChangeListener>()

    /** Reports the overscroll as a scroll of the last page by [scrollOffset]; needs the adapter. */
    internal fun dispatchOverScrolled() {
        // The fraction is offset over width; for example, with a width of 1080 and an offset of
        // 270 the listeners get the last index, 0.25 and 270.
        val last = adapter!!.count - 1
        pageChangeListeners.forEach { it.onPageScrolled(last, scrollOffset / width, scrollOffset.toInt()) }
    }

    fun setNotAllowOverScroll(value: Boolean) {
        notAllowOverScroll = value
    }
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        var item = item

        if (adapter == null) {
            item = 0
        } else if (item == adapter!!.count ) {
            // One past the last page is shown as the last page with the overscroll at its full
            // width.
            scrollOffset = width.toFloat()
            item--
        } else {
            scrollOffset = 0f
        }
        super.setCurrentItem(item, smoothScroll)
    }

    fun setPagingEnable(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /**
     * With paging off, no gesture is taken from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean { return pagingEnabled && super.onInterceptTouchEvent(ev) }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!pagingEnabled)  return false
        // With overscroll off, the normal ViewPager handling runs and no offset is tracked.
        if (notAllowOverScroll) { return super.onTouchEvent(ev) }

        if (ev == null) return super.onTouchEvent(ev)
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(ev)

        when (0xff and ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = lastX - ev.x
                val deltaY = lastY - ev.y
                // A drag starts only on a mostly horizontal move while the pager cannot scroll
                // further right. The offset must sit at an end with the finger moving outward; for
                // example, lastX 500 and x 470 give deltaX 30, which starts a drag from 0.
                if (!isDragging && abs(deltaX) > 0 && abs(deltaX) > abs(deltaY) && !canScrollHorizontally(1)) {
                    // only start dragging when already at either end and moving further outwards
                    if (scrollOffset == 0f && deltaX > 0 || scrollOffset == width.toFloat() && deltaX < 0) {
                        if (adapter != null) {
                            isDragging = true
                            pageChangeListeners.forEach { it.onPageScrollStateChanged(SCROLL_STATE_DRAGGING) }
                        }
                    }
                }
                if (isDragging) {
                    // The offset follows the finger: deltaX 30 moves an offset of 0 to 30.
                    scrollOffset += deltaX
                    if (adapter != null) {
                        dispatchOverScrolled()
                    }
                    lastX = ev.x
                    lastY = ev.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isDragging) {
                // With units of 1000, the velocity is in pixels per second; a negative x velocity
                // means the finger was moving left.
                velocityTracker?.computeCurrentVelocity(1000, 0f)
                val velocity = velocityTracker?.xVelocity ?: 0f

                velocityTracker?.recycle()
                velocityTracker = null
                settleAnimator?.let { if (it.isRunning) it.cancel() }
                var finalOffset: Int
                // A fling decides by its direction. Without one, the offset snaps to the nearer
                // end: with a width of 1080, an offset of 600 is at least 540, so it goes to 1080.
                if (abs(velocity) > 0L) {
                    finalOffset = if (velocity < 0L) width else 0
                } else {
                    finalOffset = if (scrollOffset >= width / 2) width else 0
                }

                //判断滑动结束时所处的页面，并滑动配的附加动画
                val animatorEnd = finalOffset.toFloat()
                val animator = ValueAnimator.ofFloat(scrollOffset, animatorEnd)
                animator.apply { interpolator = LinearInterpolator()
                    // The duration keeps the fling speed; from 300 to 1080 at 2000 px/s it takes
                    // 1000 * 780 / 2000 = 390 ms. With no velocity the time is set to 0, so the
                    // jump is instant.
                    duration = (1000 * abs(animatorEnd - scrollOffset) / abs(velocity)).toLong()
                    if (abs(velocity) == 0f) setDuration(0)
                    addUpdateListener(ViewAnimationUpdater(this@MediaProviderViewPager))
                    addListener(PagerAnimatorListener(this@MediaProviderViewPager, animatorEnd))
                    start()
                }
                settleAnimator = animator
                pageChangeListeners.forEach { it.onPageScrollStateChanged(SCROLL_STATE_SETTLING) }
            }
        }
        // While overscrolling, the event is consumed so ViewPager does not scroll the pages as
        // well.
        if (isDragging) return true
        return super.onTouchEvent(ev)
    }

    /**
     * Listeners are added and removed in both places, so dispatchOverScrolled reaches exactly the
     * pager's current listeners.
     */
    override fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        super.addOnPageChangeListener(listener)
        pageChangeListeners.add(listener)
    } override fun removeOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        super.removeOnPageChangeListener(listener)
        pageChangeListeners.remove(listener)
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
