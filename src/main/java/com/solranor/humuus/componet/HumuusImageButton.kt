/*
 * A Material button that places its icon centred across the top on every draw and, while pending,
 * draws only a spinning progress bitmap instead of its normal content.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet
import app.util2.Logger2
import com.google.android.material.button.MaterialButton
import com.solranor.imgs.R

open class HumuusImageButton : MaterialButton {
    var pending = false
        set(value) {
            // Clicks stay disabled for as long as pending is set.
            isClickable = !value
            field = value
        }

    private val pendingBitmapLazy: Lazy<Bitmap>
    private val pendingBitmap: Bitmap get() = pendingBitmapLazy.value

    init {
        Logger2("HumuusImageButton")
        // The progress bitmap is decoded from resources only when the first pending draw needs it.
        pendingBitmapLazy = lazy {
            BitmapFactory.decodeResource(resources, R.drawable.humuus_icon_progress)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.materialButtonStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas?) {
        // If there is no icon, or it has no intrinsic size, each side falls back to 100 px.
        val drawWidth = if ((icon?.intrinsicWidth ?: 0) > 0) icon.intrinsicWidth else 100
        val drawHeight = if ((icon?.intrinsicHeight ?: 0) > 0) icon.intrinsicHeight else 100
        // The icon is centred within the padded width: 200 px wide, 16 px padding each side and a
        // 48 px icon give left (200-48-32)/2 = 60; top stays 0.
        val left = (measuredWidth - drawWidth - paddingEnd - paddingStart) / 2
        val right = left + drawWidth
        val top = 0
        val bottom = top + drawHeight
        icon?.setBounds(left, top, right, bottom)
        if (pending) {
            val l = (width - pendingBitmap.width) / 2.0f
            val t = (height - pendingBitmap.height) / 2.0f
            val currentTimeMillis = SystemClock.uptimeMillis()
            // uptimeMillis % 1080 divided by 3 turns the bitmap once every 1080 ms, and invalidate
            // keeps it turning while pending.
            val degree = (currentTimeMillis % 1080).toFloat()
            canvas?.rotate(
                degree / 3.0f,
                (width / 2.0f),
                (height / 2.0f)
            )
            canvas?.drawBitmap(pendingBitmap, l, t, null)
            invalidate()
        } else {
            super.onDraw(canvas)
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
    }
}
