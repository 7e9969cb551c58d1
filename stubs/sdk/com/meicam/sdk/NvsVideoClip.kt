// Stand-in for the Meishe engine's video clip (see NvsStreamingContext.kt): a file placed on a
// track, with the effects added to it; the effects are kept, not rendered.
package com.meicam.sdk

class NvsVideoClip internal constructor(
    val filePath: String,
    val index: Int,
    val inPoint: Long,
    val outPoint: Long,
    /** [VIDEO_CLIP_TYPE_AV] or [VIDEO_CLIP_TYPE_IMAGE]. */
    val videoType: Int
) {
    private val fxs = mutableListOf<NvsVideoFx>()
    var imageMotionMode = 0
        private set
    var trimIn = 0L
        private set
    var trimOut = outPoint - inPoint
        private set

    val fxCount: Int get() = fxs.size

    fun getFxByIndex(index: Int): NvsVideoFx = fxs[index]

    fun appendBuiltinFx(fxName: String): NvsVideoFx = NvsVideoFx(fxName).also { fxs += it }

    fun removeFx(index: Int): Boolean = index in fxs.indices && fxs.removeAt(index) != null

    fun setImageMotionMode(mode: Int) {
        imageMotionMode = mode
    }

    /** The region of an image shown at the start and at the end of the clip, in normalized coordinates. */
    var imageMotionStartROI: android.graphics.RectF? = null
        private set
    var imageMotionEndROI: android.graphics.RectF? = null
        private set
    var pan = 0f
        private set
    var scan = 0f
        private set

    fun setImageMotionROI(startROI: android.graphics.RectF, endROI: android.graphics.RectF) {
        imageMotionStartROI = startROI
        imageMotionEndROI = endROI
    }

    fun setPanAndScan(pan: Float, scan: Float) {
        this.pan = pan
        this.scan = scan
    }

    fun changeTrimInPoint(newTrimInPoint: Long, affectSibling: Boolean): Long {
        trimIn = newTrimInPoint
        return trimIn
    }

    fun changeTrimOutPoint(newTrimOutPoint: Long, affectSibling: Boolean): Long {
        trimOut = newTrimOutPoint
        return trimOut
    }

    companion object {
        const val VIDEO_CLIP_TYPE_AV = 0
        const val VIDEO_CLIP_TYPE_IMAGE = 1
    }
}
