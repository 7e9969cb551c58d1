/*
 * Sizes an image view to a numerator:denominator width-to-height ratio when exactly one dimension
 * is EXACTLY. The derived side is capped by an AT_MOST limit; in every other case,
 * AppCompatImageView's own measuring applies. Both values start at 0 and the setters accept only
 * positive numbers. Both must therefore be set before a measure pass takes a derived branch, or
 * the integer division throws ArithmeticException.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RadioImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    public var numerator = 0
        set(it) {
            if (it <= 0)
                throw RuntimeException("numerator:$it must be >0")
            field = it
        }
    public var denominator = 0
        set(it) {
            if (it <= 0)
                throw RuntimeException("denominator:$it must be >0")
            field = it
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            val targetHeight = widthSize * denominator / numerator
            if (heightMode == MeasureSpec.UNSPECIFIED)
                setMeasuredDimension(widthSize, targetHeight)
            else
                setMeasuredDimension(widthSize, minOf(targetHeight, heightSize))
        } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            val targetWidth = heightSize * numerator / denominator
            if (widthMode == MeasureSpec.UNSPECIFIED)
                setMeasuredDimension(targetWidth, heightSize)
            else
                setMeasuredDimension(minOf(widthSize, targetWidth), heightSize)
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
