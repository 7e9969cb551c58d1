/*
 * Re-measures the spinner after the normal pass so that its width fits the selected item's view
 * plus padding, within what the parent allows.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner as wide as its selected item, rather than as wide as its widest item.
 */
class DynamicWidthSpinner(context: Context, attrs: AttributeSet? = null) : AppCompatSpinner(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val adapter = adapter ?: return
        val position = selectedItemPosition
        // When nothing is selected (-1) or the position is past the adapter's end, the default
        // width is kept.
        if (position < 0 || position >= adapter.count) return
        val item = adapter.getView(position, null, this)
        // Unspecified specs let the item report its natural width.
        item.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width = item.measuredWidth + paddingLeft + paddingRight
        // With AT_MOST 300 and a width of 180, 180 is kept; with EXACTLY 300, the width is 300.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), measuredHeight)
    }
}
