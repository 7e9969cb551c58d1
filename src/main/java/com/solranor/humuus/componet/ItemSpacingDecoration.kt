/*
 * Adds the same offsets around every grid item, then zeroes the outer edge for items in the first
 * and last row or column, so the outer border gets no spacing. Either skip flag keeps that edge's
 * offset instead.
 */
package com.solranor.humuus.componet

import android.graphics.Rect
import android.view.View
import androidx.annotation.Dimension
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemSpacingDecoration @JvmOverloads constructor(
    @Dimension private val left: Int,
    @Dimension private val top: Int = left,
    @Dimension private val right: Int = left,
    @Dimension private val bottom: Int = left,
    private val skipFirstEdge: Boolean = false,
    private val skipLastEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Layout managers other than the two grid types return after this line, so plain linear
        // lists keep all four offsets.
        outRect.set(left, top, right, bottom)

        val orientation: Int
        val spanCount: Int
        when (val lm = parent.layoutManager) {
            is GridLayoutManager -> {
                orientation = lm.orientation
                spanCount = lm.spanCount
            }
            is StaggeredGridLayoutManager -> {
                orientation = lm.orientation
                spanCount = lm.spanCount
            }
            else -> return
        }

        // Positions 0 to spanCount - 1 form the first row or column; a horizontal grid drops its
        // left offset, a vertical one its top. A position of -1 never matches.
        if (!skipFirstEdge && parent.getChildAdapterPosition(view) in 0..(spanCount - 1)) {
            if (orientation == RecyclerView.HORIZONTAL) outRect.left = 0 else outRect.top = 0
        }
        // With no adapter the count is 0, so the range becomes 0..-1, because -1 / spanCount
        // truncates to 0, and it matches no position.
        val lastPosition = parent.adapter?.itemCount ?: 0
        // With 10 items and spanCount 3, the last row holds only position 9.
        if (!skipLastEdge && parent.getChildAdapterPosition(view) in ((lastPosition - 1) / spanCount * spanCount)..(lastPosition - 1)) {
            if (orientation == RecyclerView.HORIZONTAL) outRect.right = 0 else outRect.bottom = 0
        }
    }
}
