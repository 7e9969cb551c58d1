/*
 * A circular badge that shows a notification count or a small dot. Assigning notification sets its
 * size, text and visibility: a count gives a wrap-content badge at least 15 dp across with the
 * number, and a weak flag alone gives a fixed 7 dp dot.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textview.MaterialTextView
import com.solranor.imgs.R
import app.util2.dpToPx
import app.util2.resolveAttrData
import notification.NotificationValue

class BadgeView(context: Context, set: AttributeSet?) :
    MaterialTextView(context, set, android.R.attr.textViewStyle) {


    var notification: NotificationValue? = null
        set(value) {
            if (field == value) return
            field = value

            val count = field?.count ?: 0
            val showFlag = field?.weak ?: false

            // The layoutParams lookups below assume the badge already has layout params, for
            // example from a parent.
            if (count > 0) {
                minHeight = maxSize
                minWidth = maxSize

                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                }

                // Counts above 99 are shown as "99+", which keeps the badge narrow.
                this.text = if (count > 99) "99+" else count.toString()

            } else if (showFlag) {
                if (layoutParams?.height != minSize || layoutParams?.width != minSize) {
                    layoutParams.height = minSize
                    layoutParams.width = minSize
                    requestLayout()
                }

                text = null

            } else {
                text = null
            }

            // A missing notification, or a zero count without the flag, hides the badge and takes
            // it out of layout.
            this.visibility = if (count > 0 || showFlag) View.VISIBLE else View.GONE
        }

    /**
     * Minimum side in pixels of a count badge; minSize is the fixed side of the dot.
     */
    private val maxSize = dpToPx(context, 15f)
    private val minSize = dpToPx(context, 7f)

    init {
        gravity = Gravity.CENTER
        setTextColor(resolveAttrData(context, R.attr.colorOnPrimary))

        setBackgroundResource(R.drawable.humuus_shape_circle)
        backgroundTintList = ColorStateList.valueOf(resolveAttrData(context, R.attr.colorPrimary))

        val padding = dpToPx(context, 3F)
        setPadding(padding, 0, padding, 0)

        includeFontPadding = false
        textSize = 10f
        visibility = View.GONE
    }

}
