/*
 * Extends the SDK thumbnail sequence view so the end of scrolling can be detected. On finger lift
 * or cancel it records scrollY and posts scrollEndRunnable after delayMillis. On detach it removes
 * that callback, so a pending check is dropped once the view leaves the window.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.base.core.component.ScrollEndRunnable
import com.meicam.sdk.NvsMultiThumbnailSequenceView

class HumuusMultiThumbnailSequenceView(ctx: Context, attrs: AttributeSet?) :
    NvsMultiThumbnailSequenceView(ctx, attrs, 0)
{
    val delayMillis = 100L
    var lastScrollY = 0
    val scrollEndRunnable = ScrollEndRunnable(this)
    var onScrollEndListener: OnScrollEndListener? = null

    interface OnScrollEndListener {
        fun onScrollEnd()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.removeCallbacks(scrollEndRunnable)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Super handles the touch first, so scrolling and flinging proceed as usual, and its
        // result is returned unchanged.
        val consumed = super.onTouchEvent(event)
        // Once the finger lifts, check later whether scrolling has come to an end.
        if (event.action == MotionEvent.ACTION_CANCEL ||
            event.action == MotionEvent.ACTION_UP) {

            // Snapshot of the scroll offset at release, kept for the delayed check that follows.
            lastScrollY = scrollY
            postDelayed(scrollEndRunnable, delayMillis)
        }
        return consumed
    }
}
