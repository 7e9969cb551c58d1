/*
 * Adds a pull-to-stretch effect to an AppBarLayout by changing the height of the view with id
 * coverView. When the bar is fully expanded and the user keeps dragging down, nested pre-scroll
 * deltas add up to a drag distance that maps to a scale between 1 and 2, and the cover's height is
 * set to match. When the nested scroll stops, the scale animates back to 1 and onOverscroll fires
 * if the pull went far enough. A fast upward fling disarms the animation, and settling blocks new
 * stretching while a release is in progress.
 */
package com.solranor.humuus.componet

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.solranor.imgs.R
import app.util2.Logger2
import kotlin.math.max
import kotlin.math.min

/**
 * Stretches the cover view when the app bar is pulled down past its top.
 */

class AppBarLayoutOverScrollViewBehavior : AppBarLayout.Behavior {

    private var coverView: View? = null
    private var appBarHeight = 0
    private var coverHeight = 0
    /**
     * Total downward drag in pixels, kept between 0 and maxDragDistance while stretching.
     */
    private var dragDistance = 0f
    private val maxDragDistance = 1500f
    private var overscrollScale = 0f
    private var overscrollArmed = false
    /**
     * True from release until it is reset; while true, pre-scrolls don't stretch and another
     * release isn't started.
     */
    var settling = false
    /**
     * Called on release when the cover was stretched to at least 1.2 times its height.
     */
    var onOverscroll: (() -> Unit)? = null

    private val logger = Logger2("AppBarLayoutOverScrollViewBehavior")

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        abl: AppBarLayout,
        layoutDirection: Int
    ): Boolean {

        super.onLayoutChild(parent, abl, layoutDirection)
        // The cover and its base heights are read on the first layout only, so later layouts keep
        // the unstretched coverHeight.
        if (coverView == null) {
            coverView = parent.findViewById(R.id.coverView)
            // Lets the taller cover draw past the app bar's own bounds.
            abl.clipChildren = false
            appBarHeight = abl.height
            coverHeight = coverView!!.height
        }
        return true
    }


    @Suppress("SameParameterValue")
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {

        // Stretch only when dragging down with the bar at or beyond its full height, or dragging
        // up while it is still taller than that, which shrinks the stretch again.
        if (!settling && coverView != null && (dy < 0 && child.bottom >= appBarHeight || dy > 0 && child.bottom > appBarHeight)) {
            dragDistance += -dy.toFloat()
            dragDistance = min(dragDistance, maxDragDistance)
            // For example, 300 px of total drag gives 300 / 1500 + 1 = 1.2; the full 1500 px gives
            // 2.
            overscrollScale = max(1f, dragDistance / maxDragDistance + 1)
            applyCoverScale(overscrollScale)
            // Returning here skips the default handling, so the app bar is not offset during this
            // step.
            return
        }

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Each new nested scroll re-arms the animated release; a fast fling can disarm it.
        overscrollArmed = true
        //允许其它滑动动作发生
        return if (target is DisInterceptNestedScrollView) {
            // Nested scrolls from a DisInterceptNestedScrollView are always accepted, whatever
            // their axes.
            true
        } else
            super.onStartNestedScroll(
                parent,
                child,
                directTargetChild,
                target,
                nestedScrollAxes,
                type
            )
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        type: Int
    ) {
        // Only a release after some stretching is handled, and dragDistance is reset so the next
        // gesture starts from 0.
        if (!settling && dragDistance > 0) {
            settling = true
            dragDistance = 0f
            if (overscrollArmed) {
                @Suppress("LocalVariableName")
                val `object` = ValueAnimator.ofFloat(overscrollScale, 1f).setDuration(200)
                `object`.addUpdateListener(AnimatorUpdateDispatcher(this))
                `object`.addListener(BehaviorAnimatorListener(this))
                `object`.start()
                // The callback fires as the animation starts, once the pull reached 300 of the
                // 1500 px maximum.
                if (overscrollScale >= 1.2) {
                    onOverscroll?.invoke()
                }
            } else {
                // After a fling the cover snaps straight back to its base height, with no
                // callback, and settling is cleared at once.
                applyCoverScale(1F)
                settling = false
            }

        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    override fun onNestedPreFling(
        layout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Only a downward-positive vertical fling faster than 100 disarms the release animation.
        if (velocityY > 100) {
            overscrollArmed = false
        }
        return super.onNestedPreFling(layout, child, target, velocityX, velocityY)
    }


    /**
     * Requires coverView, so it must not run before the first onLayoutChild; a cover of 600 px at
     * scale 1.2 gets a height of 720.
     */
    internal fun applyCoverScale(s: Float) {
        val layoutParams = coverView!!.layoutParams
        layoutParams.height = (coverHeight * s).toInt()
        coverView!!.requestLayout()
    }

}
