/*
 * Draws its image and then covers the content to the right of progress × content width with a
 * translucent dark mask. The mask uses SRC_ATOP inside its own saved layer, so it only tints
 * pixels the image painted and leaves transparent areas clear.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.solranor.imgs.R
import app.util2.getColorWithAlpha

class ProgressImageView(
    context: Context,
    set: AttributeSet?,
) : AppCompatImageView(context, set, 0) {
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColorWithAlpha(R.color.humuus_color_always_dark, 0.3f)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    /**
     * At the default of 1, the mask rectangle has zero width. Setting an equal value skips the
     * redraw.
     */
    var progress: Float = 1.0f
        set(it) {
            if (it == field) return
            field = it
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        val bw = width - paddingEnd - paddingStart
        val bh = height - paddingTop - paddingBottom
        // With width 120, 10 px padding on each side and progress 0.5, bw is 100 and the mask
        // spans x 60 to 110.
        canvas.drawRect(
            // left
            bw * progress + paddingStart,
            // top
            paddingTop.toFloat(),
            // right
            bw.toFloat() + paddingStart,
            // bottom
            bh + paddingTop.toFloat(),
            maskPaint
        )
        canvas.restoreToCount(layerId)
    }
}
