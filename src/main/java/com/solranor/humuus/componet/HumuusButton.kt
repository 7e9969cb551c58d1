/*
 * A square round button that, while pending, draws a spinning bitmap instead of its normal content
 * and refuses clicks.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import app.util2.Logger2
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalMaterialButton

class HumuusButton constructor(context: Context, attrs: AttributeSet?) :
    VerticalMaterialButton(context, attrs, R.attr.verticalCircleButtonStyle) {
    private val pendingBitmapLazy = lazy(LoadingIconBitmap(this))
    private val pendingBitmap: Bitmap by pendingBitmapLazy
    var pending = false
        set(value) {
            // Clicks stay disabled while pending, and invalidate redraws at once so the spinner
            // appears or disappears.
            isClickable = !value
            field = value
            invalidate()
        }

    init {
        Logger2("VerticalCircleButton")
    }

    override fun onDraw(canvas: Canvas) {
        if (pending) {
            val left = (width - pendingBitmap.width) / 2.0f
            val top = (height - pendingBitmap.height) / 2.0f
            val currentTimeMillis = SystemClock.uptimeMillis()
            // uptimeMillis % 1080 divided by 3 gives 0 to 359.67 degrees, one full turn every 1080
            // ms; at 540 ms the bitmap is turned 180 degrees.
            val degree = (currentTimeMillis % 1080).toFloat()
            canvas?.rotate(
                degree / 3.0f,
                (width / 2.0f),
                (height / 2.0f)
            )
            canvas?.drawBitmap(pendingBitmap, left, top, null)
            // Asking for another draw from inside onDraw keeps the rotation moving every frame
            // until pending is cleared.
            invalidate()
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The button is measured once, then again with both sides set exactly to the larger one,
        // so 80x48 becomes 80x80.
        val max = Math.max(measuredWidth, measuredHeight)
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                max, View.MeasureSpec.EXACTLY
            )
        )
    }

}
