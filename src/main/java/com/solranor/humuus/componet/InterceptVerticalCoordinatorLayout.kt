/*
 * Lets a CoordinatorLayout intercept a gesture only while its latest step moves at least as far
 * vertically as horizontally. When the layout would intercept but the finger moved further
 * sideways since the previous event, the event is left to the children.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs

class InterceptVerticalCoordinatorLayout(
    context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout(context, attrs) {
    private var lastX: Float? = null
    private var lastY: Float? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onInterceptTouchEvent(ev)
        // Each gesture starts with no previous point, so the layout's own decision always stands
        // for ACTION_DOWN.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastX = null
            lastY = null
        }
        val lastX_ = lastX
        val lastY_ = lastY
        return if (
            handled &&
            lastX_ != null &&
            lastY_ != null &&
            run {
                val fromX: Float
                val fromY: Float
                try {
                    fromX = abs(ev.x - lastX_)
                    fromY = abs(ev.y - lastY_)
                } finally {
                    lastX = ev.x
                    lastY = ev.y
                }
                fromX > fromY
            }
        ) {
            false
        } else {
            lastX = ev.x
            lastY = ev.y
            handled
        }
    }
}
