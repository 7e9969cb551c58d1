/*
 * Draws a Material checkbox with its button drawable centred horizontally, by translating the
 * canvas before the normal drawing pass.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.checkbox.MaterialCheckBox
import com.solranor.imgs.R

class HorizontalCenterCheckbox constructor(
    context: Context,
    attrs: AttributeSet?
) : MaterialCheckBox(
    context,
    attrs,
    R.attr.checkboxStyle) {

    override fun draw(canvas: Canvas) {
        // Shift the canvas so the button drawable sits in the horizontal center.
        CompoundButtonCompat.getButtonDrawable(this)?.let {
            val drawableWidth = it.intrinsicWidth
            if (drawableWidth > 0)
                // The offset is half the free width: a 100 px wide view with a 40 px drawable
                // shifts right by 30 px, and a drawable without an intrinsic width is left in
                // place.
                canvas.translate((width - drawableWidth) / 2.0f, 0.0f)
        }
        super.draw(canvas)
    }
}
