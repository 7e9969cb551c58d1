/*
 * A NestedScrollView that asks its parent not to intercept touches while it is being dragged, so
 * its own scrolling and nested scroll dispatch keep the gesture. dispatchTouchEvent asks on every
 * event, and onTouchEvent allows interception again on up or cancel.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class DisInterceptNestedScrollView(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs) {

    init {
        // Runs on this view itself in init, before it has a parent.
        requestDisallowInterceptTouchEvent(true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)//请求父布局不要拦截
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Down and move keep interception disabled; up and cancel allow it again.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_CANCEL -> requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(ev)
    }
}
