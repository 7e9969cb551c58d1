/*
 * Draws a rule-of-thirds grid over a 30% alpha background: two horizontal and two vertical lines
 * at one and two thirds of the view's size, plus a border. All of these strokes share one 1 dp
 * paint.
 */
package com.solranor.media.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util2.dpToPx
import app.util2.getColorWithAlpha
import app.util2.resolveAttrData
import com.solranor.imgs.R

class GridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A STROKE style is needed so drawRect outlines the border instead of filling the whole view.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(context, 1f).toFloat()
        color = resolveAttrData(context, R.attr.colorOnPrimary)
    }

    init {
        setBackgroundColor(getColorWithAlpha(context, R.color.humuus_color_background_night, 0.3f))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Positions come from the current size on each draw, e.g. a height of 300 puts the lines
        // at y = 100 and y = 200.
        canvas.drawLine(0f, height/3f, width.toFloat(), height/3f, paint)
        canvas.drawLine(0f, height*2/3f, width.toFloat(), height*2/3f, paint)
        canvas.drawLine(width/3f, 0f, width/3f, height.toFloat(), paint)
        canvas.drawLine(width*2/3f, 0f, width*2/3f, height.toFloat(), paint)

        // A stroke is centred on the rect edge, so with a 2 px stroke the inset of 1 keeps the
        // whole border within 0..width and 0..height.
        val inset = paint.strokeWidth / 2
        // inset by pen thickness
        canvas.drawRect(
            0f + inset, 0f + inset,
            width - inset, height - inset, paint
        )
    }
}
