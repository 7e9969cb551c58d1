/*
 * Draws a row of thin bottom-aligned bars, one per stored amplitude, with the newest at the right
 * edge and older ones stepping left. Each bar has a full-height background in the surface colour.
 * In front of it sits a bar whose height is the amplitude times the view height, in the error
 * colour or the primary colour depending on state.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util2.dpToPx
import app.util2.resolveAttrData
import com.solranor.imgs.R

class VoiceAmplitudeView(context: Context, attrs: AttributeSet?): View(context, attrs, 0) {
    val barGap = dpToPx(context, 3f).toFloat()
    val barWidth = dpToPx(context, 1.5f).toFloat()
    val barCornerRadius = barWidth / 2
    /**
     * Amplitudes are fractions of the view height, so 0.5 draws a bar half as tall as the view.
     */
    val amplitudes: MutableList<Double> = mutableListOf()
    var maxBars = 100
    val paint = Paint().apply {
        style = Paint.Style.FILL
    }
    var state: VoiceState = VoiceState.IdleState
        set(v) {
            // States are singletons, so assigning the same state again skips the redraw.
            if (field == v) return
            field = v
            invalidate()
        }

    private fun drawBar(canvas: Canvas, paint: Paint, x: Float, barHeight: Float) {
        canvas.drawRoundRect(
                x,
                height - barHeight,
                x + barWidth,
                this.height.toFloat(),
                barCornerRadius,
                barCornerRadius,
                paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (amplitudes.isEmpty()) return
        var count = 1
        for (i in amplitudes.indices.reversed()) {
            // count starts at 1, so the newest bar ends one gap short of the right edge.
            val x = width - (barWidth + barGap) * count++
            // 画满高的背景条
            paint.color = resolveAttrData(context, R.attr.colorSurface)
            drawBar(canvas, paint, x, this.height.toFloat())
            // 画当前振幅
            val barHeight = amplitudes[i] * this.height
            paint.color = if (state == VoiceState.ErrorState) {
                resolveAttrData(context, R.attr.colorError)
            } else {
                resolveAttrData(context, R.attr.colorPrimary)
            }
            drawBar(canvas, paint, x, barHeight.toFloat())
        }
        paint.color = resolveAttrData(context, R.attr.colorError)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 130px view with a 3px gap and 2px bars gives 130 / 5 + 1 = 27.
        maxBars = (measuredWidth / (barGap + barWidth) + 1).toInt()
    }

    sealed class VoiceState {
        object IdleState : VoiceState()
        object ErrorState : VoiceState()
    }
}
