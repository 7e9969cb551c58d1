// Stand-ins for the Meishe engine's preview views (see NvsStreamingContext.kt): plain views, as
// nothing is rendered into them.
package com.meicam.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class NvsLiveWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var fill = FILLMODE_PRESERVEASPECTFIT

    /**
     * The mode is only stored here, since nothing is drawn into this view; the engine's live
     * window scales its picture by it.
     */
    fun setFillMode(fillMode: Int) {
        fill = fillMode
    }

    fun getFillMode(): Int = fill

    companion object {
        const val FILLMODE_PRESERVEASPECTCROP = 0
        const val FILLMODE_PRESERVEASPECTFIT = 1
        const val FILLMODE_STRETCH = 2
    }
}

open class NvsLiveWindowExt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var fill = NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT

    fun setFillMode(fillMode: Int) {
        fill = fillMode
    }

    fun getFillMode(): Int = fill
}
