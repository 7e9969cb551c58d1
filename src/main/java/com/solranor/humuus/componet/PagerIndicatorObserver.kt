/*
 * An adapter observer that calls reattach on the indicator for every kind of data change, so the
 * dots are rebuilt whenever pages are added, removed, moved or changed.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class PagerIndicatorObserver(val indicator: ScrollingPagerIndicator) :
    RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        indicator.reattach()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        indicator.reattach()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        indicator.reattach()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        indicator.reattach()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        indicator.reattach()
    }

    /**
     * Payload changes are handled the same way, and the positions and payload are not used.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        indicator.reattach()
    }

}
