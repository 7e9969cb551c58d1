/*
 * Forces its children into a square box. The box is sized by the width, the height or the larger
 * measured side, and an integer read from styled attributes chooses which.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.base.ui.StyleableAttrs

open class SquareFrameLayout(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FrameLayout(context, attrs, defStyle) {
    var referenceOrientation: Int = 0

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.SquareFrameLayout, defStyle, 0).apply {
            // Index 0 of the attribute set selects the mode. It defaults to 0, which sizes by the
            // width.
            referenceOrientation = getInt(0, 0)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (referenceOrientation) {
            0 -> {
                val spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                super.onMeasure(spec, spec)
            }
            1 -> {
                val spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
                super.onMeasure(spec, spec)
            }
            else -> {
                // Any other value measures normally first, then measures again with the larger
                // side as an exact square. Example: 120 by 80 becomes 120 by 120.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                val spec = MeasureSpec.makeMeasureSpec(measuredWidth.coerceAtLeast(measuredHeight), MeasureSpec.EXACTLY)
                super.onMeasure(spec, spec)
            }
        }
    }
}
