/*
 * Draws up to three short horizontal rounded bars of growing length, stacked upward and centred in
 * the view, as an audio indicator. barCount limits how many bars are drawn starting from the
 * bottom, and a runnable advances it while animate is true and the view is attached. When
 * sendIndicator is false the bars use colorOnSurface and the canvas is turned 180 degrees, so they
 * hang downward. Detaching or turning off animation cancels the runnable and resets to all three
 * bars.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.solranor.imgs.R
import app.util2.dpToPx
import app.util2.resolveAttrData

class AudioIndicator(context: Context, set: AttributeSet?) : View(context, set, 0) {
    /**
     * Horizontal lengths of the bars from bottom to top; barCount must stay between 0 and 3 to
     * index this array.
     */
    private val barHeights = arrayOf(
        dpToPx(context, 5f),
        dpToPx(context, 11f),
        dpToPx(context, 17f)
    )

    private val barThickness: Int = dpToPx(context, 1.5f)
    private val barGap: Int = dpToPx(context, 3.5f)
    private val barRadius: Float = barThickness / 2f
    /**
     * At density 2 this is 2 × 7 − 3 × 3 = 5 px.
     */
    private val indicatorHeight: Int = 2 * barGap - 3 * barThickness

    var barCount = 3
    var sendIndicator = true

    private val paint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }


    private fun drawBars(canvas: Canvas) {
        if (barCount > 0) {
            var index = 0
            do {
                val barHeight = barHeights[index]
                // With a height of 40 px at density 2, this is 40 − 35 / 2 + 3 = 25.5, so the
                // three bar tops fall at 25.5, 15.5 and 5.5.
                val gap = height.toFloat() - (height.toFloat() - indicatorHeight.toFloat()) / 2.0f + barThickness.toFloat()
                val top = gap - (barThickness + barGap).toFloat() * index.toFloat()
                val left = ((width - barHeight).toFloat()) / 2.0f
                canvas.drawRoundRect(left, top, left + barHeight.toFloat(), top + barThickness.toFloat(), barRadius, barRadius, this.paint)
                ++index
            } while (index < barCount)
        }
    }

    private val animationRunnable: Runnable = IndicatorTicker(this)


    /**
     * Turning this on while attached runs the ticker at once; turning it off, or setting it while
     * detached, drops pending ticks and shows all three bars.
     */
    var animate = false
        set(value) {
            if (value == field) return
            field = value

            if (field && isAttachedToWindow) {
                animationRunnable.run()
            } else {
                handler?.removeCallbacks(animationRunnable)
                barCount = 3
                invalidate()
            }
        }


    /**
     * A view that was set to animate while detached starts ticking here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animate) {
            animationRunnable.run()
        } else {
            barCount = 3
            invalidate()
        }
    }

    /**
     * Pending ticks are removed so nothing runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler?.removeCallbacks(animationRunnable)
        barCount = 3
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (sendIndicator) {
            val primary = resolveAttrData(context, R.attr.colorOnPrimary)
            paint.color = primary

            drawBars(canvas)
        } else {
            val colorOnSurface = resolveAttrData(context, R.attr.colorOnSurface)
            paint.color = colorOnSurface
            // Turning the canvas about its centre makes the shortest bar the top one.
            canvas.rotate(180f, width / 2f, height / 2f)
            drawBars(canvas)
        }
    }
}
