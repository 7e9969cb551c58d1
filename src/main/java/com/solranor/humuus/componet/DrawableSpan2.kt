/*
 * A text span that replaces its characters with a drawable, reserving the drawable's width on the
 * line and drawing it from the baseline down, shifted by verticalOffset.
 */
package com.solranor.humuus.componet

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableSpan2(val drawable: Drawable, private val verticalOffset: Int) : ReplacementSpan() {

    /**
     * An intrinsic size of 0 or less falls back to 15 pixels.
     */
    private val width = if (drawable.getIntrinsicWidth() > 0) drawable.getIntrinsicWidth() else 15
    private val height =
        if (drawable.getIntrinsicHeight() > 0) drawable.getIntrinsicHeight() else 15

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        fm?.apply {
            top = 0
            bottom = height
        }
        return width
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int,
        end: Int, x: Float, top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        // The drawable starts at x, inside the width reserved by getSize.
        val x2 = x.toInt()
        // For x 10, y 40, offset -5 and a 20 by 20 drawable, the bounds are 10,35 to 30,55.
        drawable.setBounds(x2, y + verticalOffset, x2 + width, (y + height) + verticalOffset);
        drawable.draw(canvas)
    }
}
