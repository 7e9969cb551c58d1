/*
 * getItemOffsets puts itemGap before each item after the first, along the chosen orientation, and
 * puts firstItemOffset and lastItemOffset at the two ends. onDraw fills each non-empty strip
 * between a child's decorated bounds and its margins with the divider. Two optional callbacks let
 * callers take over the offsets or inspect each item's strips before they are drawn.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds gaps between the items of a RecyclerView and draws the theme's list divider into the
 * space around each item.
 */
class ListDividerDecoration(
    context: Context, private val itemGap: Int = 0,
    private val orientation: Int = RecyclerView.HORIZONTAL
) : RecyclerView.ItemDecoration() {
    /**
     * It is read from the theme in init; setting it to null stops drawing, while the offsets stay.
     */
    var divider: Drawable?
    private val bounds = Rect()
    /**
     * When this returns true for a position, outRect is left as the callback set it.
     */
    var isOffsetSkipped: ((Rect, Int)->Boolean)? = null
    /**
     * Receives the four strips before they are drawn, so changing a Rect here changes what gets
     * painted.
     */
    var onItemBoundsDrawn: ((leftBounds: Rect, topBounds: Rect, rightBounds: Rect, bottomBounds: Rect, position: Int)->Unit)? = null
    var firstItemOffset = itemGap
    var lastItemOffset = itemGap

    init {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        // The !! throws when the theme defines no listDivider.
        divider = styledAttributes.getDrawable(0)!!
        styledAttributes.recycle()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildViewHolder(view).adapterPosition
        // A holder without an adapter position gets no offset.
        if (position < 0) return
        parent.adapter?: return
        val itemCount: Int = parent.adapter!!.itemCount
        if (isOffsetSkipped?.invoke(outRect, position) == true) return
        if (orientation == RecyclerView.VERTICAL) {
            // With a single item the first branch wins, so lastItemOffset is not applied; with
            // itemGap 8 and three items, each item gets 8 before it and the last item also gets 8
            // after it.
            if (position == 0) {
                outRect.set(0, firstItemOffset, 0, 0)
            } else if (itemCount > 0 && position == itemCount - 1) {
                outRect.set(0, itemGap, 0, lastItemOffset)
            } else {
                outRect.set(0, itemGap, 0, 0)
            }
        } else {
            if (position == 0) {
                outRect.set(firstItemOffset, 0, 0, 0)
            } else if (itemCount > 0 && position == itemCount - 1) {
                outRect.set(itemGap, 0, lastItemOffset, 0)
            } else {
                outRect.set(itemGap, 0, 0, 0)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        val divider = divider ?: return
        c.save()
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildViewHolder(child).adapterPosition
                // bounds is reused for every child and covers the child together with its offsets
                // and margins.
                parent.getDecoratedBoundsWithMargins(child, bounds)

                // Each strip runs from the decorated edge to the child's edge plus its margin; the
                // top and bottom strips end at child.right, and each pass creates new Rects.
                val leftBounds = Rect(bounds.left, bounds.top, child.left - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0), bounds.bottom)
                val topBounds = Rect(bounds.left, bounds.top, child.right, child.top - ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0))
                val rightBounds = Rect(child.right + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0), bounds.top, bounds.right, bounds.bottom)
                val bottomBounds = Rect(bounds.left, child.bottom + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0), child.right, bounds.bottom)
                
                // Children without an adapter position still get dividers, but they are not
                // reported to the callback.
                if (position >= 0) {
                    onItemBoundsDrawn?.invoke(leftBounds, topBounds, rightBounds, bottomBounds, position)
                }
                // Empty strips are skipped, so a side with no offset draws nothing.
                if (leftBounds.width() > 0) {
                    divider.setBounds(leftBounds)
                    divider.draw(c)
                }
                if (topBounds.height() > 0) {
                    divider.setBounds(topBounds)
                    divider.draw(c)
                }
                if (rightBounds.width() > 0) {
                    divider.setBounds(rightBounds)
                    divider.draw(c)
                }
                if (bottomBounds.height() > 0) {
                    divider.setBounds(bottomBounds)
                    divider.draw(c)
                }
            }
        }
        c.restore()
    }

    companion object {
        val ATTRS = intArrayOf(
            android.R.attr.listDivider
        )
    }
}
