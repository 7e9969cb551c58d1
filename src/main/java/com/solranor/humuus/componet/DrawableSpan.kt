/*
 * Draws a drawable inline in text in place of the spanned characters, reserving its width plus
 * both paddings and centering it vertically in the line.
 */
package com.solranor.humuus.componet

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableSpan(val drawable: Drawable) : ReplacementSpan() {

    var startPadding: Int = 0
    var endPadding: Int = 0

    /**
     * A non-positive intrinsic size, as reported by drawables with no natural size, falls back to
     * 15 pixels.
     */
    private val drawableWidth = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 15
    private val drawableHeight = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 15

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawLeft = x.toInt() + startPadding
        // Centers vertically: with top 0, bottom 40 and height 15, drawTop is 0 + 25 / 2 = 12 in
        // integer division.
        val drawTop = top + ((bottom - top - drawableHeight) / 2)
        drawable.setBounds(drawLeft, drawTop, drawLeft + drawableWidth, drawTop + drawableHeight)
        drawable.draw(canvas)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The font metrics are left untouched, so the line height still comes from the surrounding
        // text.
        return drawableWidth + startPadding + endPadding
    }

}
