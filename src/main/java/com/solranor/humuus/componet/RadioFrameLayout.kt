/*
 * A FrameLayout that keeps a numerator:denominator width-to-height ratio, read from the
 * radioNumeratorFrame and radioDenominatorFrame attributes (both default 1). When only one
 * dimension is EXACTLY, the other is derived from it and capped by an AT_MOST limit. When both or
 * neither are exact, normal FrameLayout measuring applies. After a derived size, each child is
 * measured again against the final size.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solranor.imgs.R
import app.util2.Logger2

class RadioFrameLayout(
    context: Context,
    set: AttributeSet?,
) : FrameLayout(context, set, 0) {
    init {
        Logger2("RadioFrameLayout")
    }

    /**
     * Both setters throw on zero or negative values, so a bad attribute fails during inflation and
     * the divisions in onMeasure never see zero.
     */
    public var numerator = 1
        set(it) {
            if (it <= 0)
                throw RuntimeException("numerator:$it must be >0")
            field = it
        }
    public var denominator = 1
        set(it) {
            if (it <= 0)
                throw RuntimeException("denominator:$it must be >0")
            field = it
        }
    public var testIndex = 0

    init {
        set?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RadioFrameLayout, 0, 0)
            numerator = ta.getInt(R.styleable.RadioFrameLayout_radioNumeratorFrame, 1)
            denominator = ta.getInt(R.styleable.RadioFrameLayout_radioDenominatorFrame, 1)
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val match: Boolean
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            match = true
            // Width 300 EXACTLY with a 3:2 ratio gives a height of 200. Integer division rounds
            // down.
            val targetHeight = widthSize * denominator / numerator
            if (heightMode == MeasureSpec.UNSPECIFIED)
                setMeasuredDimension(widthSize, targetHeight)
            else
                setMeasuredDimension(widthSize, minOf(targetHeight, heightSize))
        } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            match = true
            val targetWidth = heightSize * numerator / denominator
            if (widthMode == MeasureSpec.UNSPECIFIED)
                setMeasuredDimension(targetWidth, heightSize)
            else
                setMeasuredDimension(minOf(widthSize, targetWidth), heightSize)
        } else {
            match = false
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // setMeasuredDimension alone skips child measuring, so each child gets an exact spec of
        // the measured size. measureChildWithMargins subtracts padding and the child's margins
        // from that size.
        if (match)
            for (i in 0 until childCount)
                measureChildWithMargins(
                    getChildAt(i),
                    MeasureSpec.makeMeasureSpec(
                        measuredWidth,
                        MeasureSpec.EXACTLY
                    ), 0,
                    MeasureSpec.makeMeasureSpec(
                        measuredHeight,
                        MeasureSpec.EXACTLY
                    ), 0,
                )
    }
}
