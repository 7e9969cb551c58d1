/*
 * Connects a ScrollingPagerIndicator to a ViewPager2. attachToPager copies the dot count and
 * current page, then registers an adapter observer and a page callback that keep the indicator in
 * sync. detachFromPager unregisters both through the stored pager and adapter, so it has to run
 * before attaching to another pager.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class PagerAttacher : ScrollingPagerIndicator.PagerAttacher<ViewPager2> {

    /**
     * These are kept so detachFromPager can unregister the same instances that were registered.
     */
    var adapterObserver: RecyclerView.AdapterDataObserver? = null
    var pageCallback: ViewPager2.OnPageChangeCallback? = null

    var pager: ViewPager2? = null;
    var adapter: RecyclerView.Adapter<*>? = null;


    /**
     * Clears both fields after unregistering, so a later attachToPager() registers fresh ones. The pager and
     * adapter fields are kept.
     */
    override fun detachFromPager() {
        adapterObserver?.run {
            adapter?.unregisterAdapterDataObserver(this)
            adapterObserver = null
        }
        pageCallback?.run {
            pager?.unregisterOnPageChangeCallback(this)
            pageCallback = null;
        }
    }

    override fun attachToPager(indicator: ScrollingPagerIndicator, pager: ViewPager2) {
        val holder = pager
        val pagerAdapter = holder.adapter
        // The adapter is stored before the check, so a pager without an adapter leaves this null
        // and checkNotNull throws IllegalStateException.
        adapter = pagerAdapter
        checkNotNull(pagerAdapter) {
            "Set adapter before call attachToPager() method"
        }
        this.pager = holder
        // The dot count is taken from the adapter at attach time, and later changes reach the
        // indicator through the observer.
        indicator.setDotCount(pagerAdapter.itemCount)
        indicator.setCurrentPosition(holder.currentItem)
        // The null checks keep a repeated attachToPager() without detachFromPager() from registering a second observer or
        // callback.
        if (adapterObserver == null) {
            val adapterObserver = PagerIndicatorObserver(indicator)
            this.adapterObserver = adapterObserver
            pagerAdapter.registerAdapterDataObserver(adapterObserver)
        }
        if (pageCallback == null) {
            val pageCallback = PagerIndicatorPageCallback(
                indicator,
                this,
                holder
            )
            this.pageCallback = pageCallback
            holder.registerOnPageChangeCallback(pageCallback)
        }
    }
}
