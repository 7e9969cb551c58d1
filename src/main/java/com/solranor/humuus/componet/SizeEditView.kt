/*
 * Declares a FrameLayout subclass that can only be built through its protected no-argument
 * constructor.
 */
package com.solranor.humuus.componet

import android.view.MotionEvent
import android.widget.FrameLayout

class SizeEditView protected constructor(): FrameLayout(null) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        throw NullPointerException()
    }
}
