/*
 * Drives a ScrollingPagerIndicator from a ViewPager2. Scroll offsets are clamped and passed
 * through, while the dot count and current dot are reset on page selection only when
 * onPageScrollStateChanged last reported idle.
 */
package com.solranor.humuus.componet

import androidx.viewpager2.widget.ViewPager2
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class PagerIndicatorPageCallback(
    private val indicator: ScrollingPagerIndicator,
    private val adapterHolder: PagerAttacher,
    private val pager: ViewPager2
): ViewPager2.OnPageChangeCallback() {

    private var idle: Boolean = true

    override fun onPageScrollStateChanged(state: Int) {
        idle = state == ViewPager2.SCROLL_STATE_IDLE
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Example: an offset of 1.02 is passed as 1, and -0.01 as 0.
        val offsetNormalized = if (positionOffset < 0) 0f else if (positionOffset > 1) 1f else positionOffset
        indicator.onPageScrolled(position, offsetNormalized)
    }

    override fun onPageSelected(position: Int) {
        if (idle) {
            indicator.setDotCount(adapterHolder.adapter!!.itemCount)
            indicator.setCurrentPosition(pager.currentItem)
        }
    }
}
