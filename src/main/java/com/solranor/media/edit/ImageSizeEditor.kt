/*
 * Shows one rectangular region of a bitmap, stretched over the whole view, and animates that
 * region back within allowed limits. imageState pairs the bitmap with its visible rect. onDraw
 * reads both, while animateBitmapRect works out a limited target rect and gives the start and
 * target rects to an ImageAnimatorUpdateListener on a new 0-to-1 animator. When that animator
 * ends, the grid overlay is taken out of the parent. setSizeEditorSize resizes this view and the
 * grid to the largest box of a given aspect ratio that fits the parent, and several members cast
 * parent to ViewGroup, so they expect the view to be attached to one.
 */
package com.solranor.media.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import app.graphics.RectConverter
import app.imageedit.Image
import app.imageedit.ImageAnimatorUpdateListener
import app.util2.Logger2
import app.util2.Loggers
import kotlin.math.max
import kotlin.math.min

class ImageSizeEditor @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    init {
        Logger2("ImageSizeEditor")
    }

    /**
     * Holds the last started animator so that a later call can cancel it before starting another.
     */
    private var animator: ValueAnimator? = null
    /**
     * Bitmap together with its visible rect; while this is null, drawing and animating do nothing.
     */
    internal var imageState: Image? = null
    internal val gridView = GridView(context)
    private val bounds = Rect()

    /**
     * Limit on bitmap size divided by rect size; the animation enlarges the rect once both axes go
     * past it.
     */
    var maxZoom = 2f
    @JvmField
    var enabled = false

    val isGridViewAttached: Boolean
        get() {
            (parent as ViewGroup)
                .run {
                    if (childCount > 0) {
                        var i = 0
                        do {
                            // Compares by identity, so only this exact gridView instance counts as
                            // attached.
                            val next = getChildAt(i++) === gridView
                            if (next) return true
                        } while (i < childCount)
                    }
                }
            return false
        }

    fun animateBitmapRect(x: Int?, y: Int?) {
        imageState?.let { state ->
            val fromRect = RectF(state.rect)
            val toRect = RectF(state.rect)
            // When both are given, scaling pivots on the given point
            if (toRect.width() > state.bitmap.width || toRect.height() > state.bitmap.height) {
                val ratio = max(toRect.width() / state.bitmap.width, toRect.height() / state.bitmap.height)
                if (x != null && y != null) {
                    toRect.left = x + (toRect.left - x) / ratio
                    toRect.right = x + (toRect.right - x) / ratio
                    toRect.top = y + (toRect.top - y) / ratio
                    toRect.bottom = y + (toRect.bottom - y) / ratio
                } else {
                    toRect.right = toRect.left + toRect.width() / ratio
                    toRect.bottom = toRect.top + toRect.height() / ratio
                }
            }
            // The second pass acts only when the zoom is over maxZoom on both axes; the smaller
            // ratio brings one axis exactly to the limit. Example with maxZoom 2: a 1000x800
            // bitmap and a 100x100 rect give ratio min(5, 4) = 4, so the rect becomes 400x400.
            if (state.bitmap.width / toRect.width() > maxZoom && state.bitmap.height / toRect.height() > maxZoom) {
                val ratio = min(state.bitmap.width / maxZoom / toRect.width(), state.bitmap.height / maxZoom / toRect.height())
                if (x != null && y != null) {
                    toRect.left = x + (toRect.left - x) * ratio
                    toRect.right = x + (toRect.right - x) * ratio
                    toRect.top = y + (toRect.top - y) * ratio
                    toRect.bottom = y + (toRect.bottom - y) * ratio
                } else {
                    toRect.right = toRect.left + toRect.width() * ratio
                    toRect.bottom = toRect.top + toRect.height() * ratio
                }
            }

            // Moves the rect without resizing it so that it lies inside the bitmap. Example: right
            // at 1100 on a 1000-wide bitmap gives diff -100, which moves both edges left by 100.
            if (toRect.left < 0) {
                val diff = -toRect.left
                toRect.left += diff
                toRect.right += diff
            }
            if (toRect.right > state.bitmap.width) {
                val diff = state.bitmap.width - toRect.right
                toRect.left += diff
                toRect.right += diff
            }
            if (toRect.top < 0) {
                val diff = -toRect.top
                toRect.top += diff
                toRect.bottom += diff
            }
            if (toRect.bottom > state.bitmap.height) {
                val diff = state.bitmap.height - toRect.bottom
                toRect.top += diff
                toRect.bottom += diff
            }
            // A running animation is cancelled so that only the newest one goes on.
            animator?.run {
                if (isRunning)
                    cancel()
            }
            ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    // The listener gets the two separate copies of the rect made above, plus this
                    // view.
                    addUpdateListener(ImageAnimatorUpdateListener(this, state, fromRect, toRect, this@ImageSizeEditor))
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            removeGridView()
                        }
                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationStart(animation: Animator) = Unit
                    })
                    start()
                }
                .let { animator = it }
        }
    }

    fun removeGridView() {
        if (isGridViewAttached) {
            (parent as ViewGroup).removeView(gridView)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null)
            return
        imageState?.let { state ->
            bounds.apply {
                left = 0
                top = 0
                right = width
                bottom = height
            }
            Loggers.root
            canvas.drawBitmap(state.bitmap, RectConverter.toRect(state.rect), bounds, null)
        }
    }

    fun setSizeEditorSize(radio: Pair<Int, Int>) {
        (parent as ViewGroup).run {
            val ( radioWidth, radioHeight ) = radio
            val (thisWidth, thisHeight) = Pair(this@ImageSizeEditor.measuredWidth, this@ImageSizeEditor.measuredHeight)
            val parentWidth = measuredWidth
            val parentHeight = measuredHeight

            // This is true when the requested ratio is wider than the parent's, which makes width
            // the limiting side. Example: a 1080x1920 parent and 4:3 give 1.33 > 0.56, so the size
            // is 1080 by 1080*3/4 = 810; integer division truncates.
            val newRadio = radioWidth.toFloat() / radioHeight > parentWidth.toFloat() / parentHeight
            val (newWidth, newHeight) =
                if (newRadio) Pair(parentWidth, parentWidth * radioHeight / radioWidth)
                else Pair(parentHeight * radioWidth / radioHeight, parentHeight)

            // Layout params change and a layout is requested only when the measured size differs
            // from the target.
            if (thisWidth != newWidth || thisHeight != newHeight) {
                this@ImageSizeEditor.layoutParams.run {
                    width = newWidth
                    height = newHeight
                }
                // The safe calls leave the grid's size unchanged if it has no layout params yet.
                gridView.layoutParams?.width = newWidth
                gridView.layoutParams?.height = newHeight
                this@ImageSizeEditor.parent.requestLayout()
            }
        }
    }
}
