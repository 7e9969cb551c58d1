/*
 * Draws one tag: inflates the item binding into itself and gives its root a rounded background in
 * which one corner, chosen by pointerTo, stays square. TagContainer calls setPointer after each
 * move, and onMeasure caps the height at half of what the parent offers.
 */
package com.solranor.humuus.componet.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solranor.imgs.R
import app.databinding.ImageItemBinding
import shapes.CornerStyle
import shapes.RoundedDrawable
import app.util2.Logger2
import app.util2.getDimensionPixelSize2

class TagView(context: Context) : LinearLayout(context) {
    val binding: ImageItemBinding = ImageItemBinding.inflate(
        LayoutInflater.from(context), this, true)
    /**
     * Corner kept square; TagContainer reads it to rebuild the anchor point when a drag starts.
     */
    var pointerTo: CornerStyle = CornerStyle.TopLeftSquare
    private val cornerRadius: Float
    private val backgroundColor: Int

    init {
        val log = Logger2("TagView")
        cornerRadius = getDimensionPixelSize2(context, R.dimen.humuus_general_corner_large).toFloat()
        backgroundColor = ContextCompat.getColor(context, R.color.humuus_color_always_light_trans)
        val background = RoundedDrawable(cornerRadius)
        background.paint.color = backgroundColor
        background.corner = pointerTo
        binding.root.background = background
    }

    /**
     * If the first pass is taller than half the spec size, measures again with that half and the
     * same mode: spec 800 with a 500 px result is redone at 400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val maxHeight = height / 2
        if (measuredHeight > maxHeight) {
            val newHeightSpec = View.MeasureSpec.makeMeasureSpec(
                maxHeight,
                View.MeasureSpec.getMode(heightMeasureSpec)
            )
            super.onMeasure(widthMeasureSpec, newHeightSpec)
        }
    }

    fun setPointer(pointerTo: CornerStyle) {
        this.pointerTo = pointerTo
        val background = binding.root.background
        if (background is RoundedDrawable) {
            // An unchanged corner keeps the current drawable instead of building a new one.
            if (background.corner == pointerTo) {
                return
            }
            val newBackground = RoundedDrawable(cornerRadius)
            newBackground.paint.color = backgroundColor
            newBackground.corner = pointerTo
            binding.root.background = newBackground
        }
    }
}
