package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays visible children side by side. Under AT_MOST the width covers only the children that fit
 * whole; an exact width is kept as given, and an unspecified one covers all the children.
 */
class FullVisibleLinearLayout(context: Context, attrs: AttributeSet?): ViewGroup(context, attrs) {
    private var contentWidth = 0
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child starts where the one before it ends; GONE children take no room.
        var left = 0
        if (childCount > 0) {
            var index = 0
            do {
                val child = getChildAt(index)
                if (child.visibility != View.GONE) {
                    // Centers the child vertically.
                    val top = (measuredHeight - child.measuredHeight) / 2
                    val right = left + child.measuredWidth
                    val bottom = top + child.measuredHeight
                    child.layout(left, top, right, bottom)
                    left = right
                }
            } while (++index < childCount)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentWidth = 0
        val areaWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val areaHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode != MeasureSpec.EXACTLY) {
            if (childCount > 0) {
                var index = 0
                do {
                    val child = getChildAt(index)
                    if (child.visibility != GONE) {
                        measureChild(child, widthMeasureSpec, heightMeasureSpec)
                        val previousWidth = contentWidth
                        // With an area of 100 and three children 40 wide, the width stops at 80.
                        contentWidth += child.measuredWidth
                        if (widthMode == MeasureSpec.AT_MOST && contentWidth > areaWidth) {
                            // The child that does not fit completely is left out of the width
                            setMeasuredDimension(previousWidth - 0, areaHeight)
                            return
                        }
                        contentWidth += 0
                    }
                } while (++index < childCount)
            }
            setMeasuredDimension(contentWidth - 0, areaHeight)
        } else {
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(areaWidth, areaHeight)
        }
    }
}
