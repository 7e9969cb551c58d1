/*
 * Draws a bar with two layers. The first is a track of the theme's colorPrimary at 0.2 alpha. The
 * second is a fill in full colorPrimary whose width is displayedProgress times the view width.
 * Setting progress while attached starts a ValueAnimator from the shown value to the new one, and
 * its updates go to AnimatorUpdateDispatcher. While detached, only the stored value changes, and
 * onAttachedToWindow then copies it into displayedProgress. Detaching cancels a running animation.
 */
package com.solranor.humuus.componet

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.solranor.imgs.R
import app.util2.resolveAttrData
import app.util2.withAlpha

class ProgressBar(
    context: Context,
    set: AttributeSet?,
) : View(context, set, 0) {
    var progress: Float = 0f
        set(it) {
            if (isAttachedToWindow) {
                // Cancelling first means a new target starts from the value currently shown, and
                // no older animator keeps running beside it.
                if (progressAnimator?.isRunning == true) progressAnimator?.cancel()
                progressAnimator = ValueAnimator.ofFloat(displayedProgress, it).also { animator ->
                    animator.addUpdateListener(AnimatorUpdateDispatcher(this))
                    // A target of exactly 1f finishes in 200 ms; any other target takes 3000 ms.
                    animator.duration = if (it == 1f) 200 else 3000
                    animator.start()
                }
            }
            field = it
        }
    private val trackColor =
        withAlpha(
            alpha = 0.2f,
            context.resolveAttrData(
                attr = R.attr.colorPrimary
            )
        )
    private val progressColor = context.resolveAttrData(attr = R.attr.colorPrimary)
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    internal var displayedProgress: Float = 0f
    private var progressAnimator: ValueAnimator? = null

    override fun onAttachedToWindow() {
        displayedProgress = progress
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (progressAnimator?.isRunning == true) progressAnimator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = trackColor
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(bounds, width / 2f, width / 2f, paint)
        paint.color = progressColor
        // With width 200 and displayedProgress 0.25, the fill spans x 0 to 50. The value is not
        // clamped to 0..1 here.
        bounds.set(0f, 0f, width * displayedProgress, height.toFloat())
        canvas.drawRoundRect(bounds, width / 2f, width / 2f, paint)
    }
}
