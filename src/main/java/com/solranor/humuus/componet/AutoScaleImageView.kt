/*
 * Picks a scale type after each measure from the drawable's aspect ratio compared with the view's
 * measured ratio.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AutoScaleImageView @JvmOverloads constructor(context: Context?, set: AttributeSet?, defstyle: Int = 0
) : AppCompatImageView(context!!, set, defstyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawable = drawable
        if (drawable != null) {
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                // For a 400 × 400 view, a 1600 × 900 drawable (1.78 > 1.0) is fitted whole, while
                // a 900 × 1600 drawable fills the view and is cropped.
                val scaleType: ScaleType = if (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight > measuredWidth.toFloat() / measuredHeight) {
                    ScaleType.FIT_CENTER
                } else {
                    ScaleType.CENTER_CROP
                }
                scaleType.also { this.scaleType = it }
            } else {
                scaleType = ScaleType.CENTER_CROP
            }
        }
    }

}
