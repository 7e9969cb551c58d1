/*
 * Lays out up to six children as equal squares in a grid two rows high, with a one-dp gap between
 * cells. onMeasure derives the square size from the available height and sizes the group by child
 * count. onLayout then places the children column by column from that stored size, so a measure
 * pass must come before layout. Cells are filled as top-left, top-middle, bottom-left,
 * bottom-middle, then top-right and bottom-right.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.model.ImageSize
import app.model.MediaBo
import app.util2.Logger2
import app.util2.dpToPx

class AccountRecommendLayout(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    lateinit var recommendItems: List<MediaBo<ImageSize>>
    /**
     * Side length of every cell in pixels, written only by onMeasure and read by onLayout.
     */
    private var childSize = 0
    private val logger = Logger2("AccountRecommendLayout")
    /**
     * Gap in pixels between neighbouring cells, both across and down.
     */
    var innerPadding = dpToPx(this.context, 1F)

    init {
        // The group paints nothing itself, so onDraw can be skipped and only the children draw.
        setWillNotDraw(true)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft = 0
        var childTop = 0
        val count = this.childCount

        if (count <= 0) {
            return
        }

        //第一个
        var childAt = getChildAt(0)
        // The first child always takes the top-left cell at (0, 0).
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        if (count == 1) return

        //第二个
        childLeft += innerPadding + childSize
        childAt = getChildAt(1)
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        if (count == 2) return

        //第三个
        childLeft = 0
        // The third child starts the second row under the first; the first two columns are filled
        // before the third column.
        childTop += innerPadding + childSize
        childAt = getChildAt(2)
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)

        if (count == 3) return

        //第四个
        childLeft += innerPadding + childSize
        childAt = getChildAt(3)
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        if (count == 4) return

        //第五个
        childLeft += innerPadding + childSize
        // The fifth child goes back to the top row, in the third column at x = 2 × (childSize +
        // innerPadding).
        childTop = 0
        childAt = getChildAt(4)
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        if (count == 5) return

        //第六个
        childTop += innerPadding + childSize
        childAt = getChildAt(5)
        childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        if (count == 6) return

        // any further children all share the slot after the sixth one
        childLeft += innerPadding + childSize
        for (index in 6 until count) {
            childAt = getChildAt(index)
            childAt.layout(childLeft, childTop, childLeft + childSize, childTop + childSize)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // The square size comes from height alone: with a height of 201 px and innerPadding 1,
        // childSize is 100.
        childSize = (heightSize - innerPadding) / 2

        // Only a bounded height gives a usable size, so any other height mode falls back to the
        // default ViewGroup measurement.
        if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val count: Int = this.childCount
        // With childSize 100 and innerPadding 1: up to two children give 201 × 100, three or four
        // give 201 × 201, and five or more give 302 × 201.
        val (width, height) = when (count) {
            0, 1, 2 -> Pair(childSize * 2 + innerPadding, childSize)
            3 -> Pair(
                childSize * 2 + innerPadding,
                childSize * 2 + innerPadding
            )
            4 -> Pair(
                childSize * 2 + innerPadding,
                childSize * 2 + innerPadding
            )
            else -> Pair(
                childSize * 3 + innerPadding * 2,
                childSize * 2 + innerPadding
            )
        }

        setMeasuredDimension(width, height)
    }
}
