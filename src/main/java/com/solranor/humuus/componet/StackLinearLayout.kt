/*
 * Lays children out in a horizontal row, vertically centred, with each child overlapping the one
 * before it by a fixed pixel amount read from styled attributes. onMeasure sizes the row from its
 * children's widths unless its own width is fixed. onLayout places the children using the same
 * overlap, and both methods skip gone children.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.base.ui.StyleableAttrs

class StackLinearLayout(context: Context, attrs: AttributeSet?): ViewGroup(context, attrs, 0) {
    /**
     * init reads this from index 0 of the attribute set, so the 10 here is replaced, by 0 when the
     * attribute is absent.
     */
    var overlap = 10
    /**
     * Running width of the row; it is reset at the start of every measure pass.
     */
    var contentWidth = 0

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.StackLinearLayout, 0, 0).run {
            overlap = getDimensionPixelOffset(0, 0)
            recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        // Each child starts where the one before it ends, less the overlap, as onMeasure counts
        // them. Example: width 40 and overlap 10 give 0, 30, 60. Gone children take no room.
        var left = 0
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view.visibility == View.GONE) continue
                // Each child is centred vertically in this view's measured height.
                val top = (measuredHeight - view.measuredHeight) / 2
                view.layout(
                    left,
                    top,
                    view.measuredWidth + left,
                    top + view.measuredHeight
                )
                left += view.measuredWidth - overlap
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentWidth = 0
        val selfWidth = MeasureSpec.getSize(widthMeasureSpec)
        val selfWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val selfHeight = MeasureSpec.getSize(heightMeasureSpec)
        when(selfWidthMode) {
            // With an exact width, the given size is used and children are measured against it as
            // usual. The height always takes the spec's size, whatever its mode.
            MeasureSpec.EXACTLY -> {
                measureChildren(widthMeasureSpec, heightMeasureSpec)
                setMeasuredDimension(selfWidth, selfHeight)
            }
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                val childCount = childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val view = getChildAt(i)
                        if (view.visibility == View.GONE) continue
                        measureChild(view, widthMeasureSpec, heightMeasureSpec)
                        val preContentWidth = contentWidth
                        // Only the child at index 0 is exempt from the overlap.
                        contentWidth += if (i == 0) {
                            view.measuredWidth
                        } else {
                            view.measuredWidth - overlap
                        }
                        // Under AT_MOST, measuring stops before the first child that does not fully
                        // fit. Example: limit 100, three 40px children and overlap 10 reach 40, 70,
                        // 100, and a fourth would make 130.
                        if (selfWidthMode == MeasureSpec.AT_MOST && contentWidth > selfWidth) {
                            setMeasuredDimension(preContentWidth, selfHeight)
                            return
                        }
                    }
                }
                // With no children, or with an unbounded width, the row is sized to the sum of the
                // child widths less the overlaps.
                setMeasuredDimension(contentWidth, selfHeight)
            }
            else -> {}
        }
    }
}
