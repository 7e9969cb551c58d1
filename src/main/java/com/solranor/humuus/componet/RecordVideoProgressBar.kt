/*
 * Draws a recording progress bar: a translucent rounded track along the bottom, white segments for
 * recorded stretches, and a small triangle marking a minimum-progress point. Segment weights are
 * fractions of the whole bar; setting progress rewrites the last weight, and appending a 0 weight
 * starts a new segment. updateGeometry turns the weights into pixel widths and the indicator path.
 * It must run after any weight change and after measuring, because both results depend on
 * measuredWidth; onDraw only replays the cached widths and path.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.customview.view.AbsSavedState
import app.util2.Logger2
import app.util2.dpToPx
import kotlin.math.sqrt

class RecordVideoProgressBar(context: Context, attrs: AttributeSet?): View(context, attrs, 0) {
    private val logger = Logger2("RecordVideoProgressBar")
    private val barHeight = dpToPx(context, 6f)
    private val segmentHeight = dpToPx(context, 2f)
    private val segmentRadius = dpToPx(context, 1f).toFloat()
    private val triangleWidth = dpToPx(context, 7f).toFloat()
    /**
     * Height of an equilateral triangle whose side is triangleWidth.
     */
    private val triangleHeight = triangleWidth * sqrt(3f) / 2
    private val cornerRadius = dpToPx(context, 3f).toFloat()
    private val paint = Paint()
    /**
     * The gap between segments, and at both ends of the track, equals the segment thickness.
     */
    private val segmentGap = segmentHeight
    /**
     * Each entry is one segment's share of the full bar. The last entry is the segment still
     * growing.
     */
    val segmentWeights = mutableListOf(0f)
    val segmentWidths = mutableListOf<Float>()
    private val indicatorPath = Path()

    var progress: Float = 0f
        set(value) {
            field = value
            // Zero progress discards all segments and leaves a single empty growing segment.
            if (value == 0f) {
                segmentWeights.clear()
                segmentWeights.add(0f)
            }
            // The last weight becomes progress minus the earlier weights. Example: weights [0.2,
            // 0] and progress 0.5 give [0.2, 0.3].
            var p = 0f
            for (i in 0 until segmentWeights.size - 1) {
                p += segmentWeights[i]
            }
            segmentWeights[segmentWeights.size - 1] = value - p
            updateGeometry()
            invalidate()
        }

    /** The segment weights; a 0 added at the end starts a new segment. Call [invalidateMarkers] after a change. */
    val markers: MutableList<Float> get() = segmentWeights

    fun invalidateMarkers() {
        updateGeometry()
        invalidate()
    }

    var minProgress = 0.3f
        set(value) {
            if (field == value) return
            field = value
            updateGeometry()
            invalidate()
        }

    private fun updateGeometry() {
        // Each width comes from the pixels left after earlier segments and their gaps, scaled by
        // the weight still left, so the gaps come out of the segments instead of running past the
        // end. Example: measured 208 and gap 4 give 200; weights [0.2, 0.3] then give 40, and 156
        // * 0.3 / 0.8 = 58.5.
        var totalW = measuredWidth - segmentGap * 2f
        segmentWidths.clear()
        var tw = 1.0f
        for (w in segmentWeights) {
            val segmentW = totalW * w / tw
            segmentWidths += segmentW
            // A zero-width segment consumes no gap and leaves the remaining weight unchanged.
            if (segmentW > 0) {
                totalW -= segmentW + segmentGap
                tw -= w
            }
        }

        indicatorPath.reset()
        // The tip sits minProgress of the way along the track and triangleHeight down, with the
        // base on the top edge, so the triangle points down. Example: width 208, gap 4 and
        // minProgress 0.3 give x = 64.
        val triangleTopPoint = PointF(
                segmentGap + minProgress * (this@RecordVideoProgressBar.measuredWidth - 2f * segmentGap),
                triangleHeight)
        val triangleLeftPoint = PointF(triangleTopPoint.x - triangleWidth / 2, 0f)
        val triangleRightPoint = PointF(triangleTopPoint.x + triangleWidth / 2, 0f)
        indicatorPath.moveTo(triangleTopPoint.x, triangleTopPoint.y)
        indicatorPath.lineTo(triangleLeftPoint.x, triangleLeftPoint.y)
        indicatorPath.lineTo(triangleRightPoint.x, triangleRightPoint.y)
        indicatorPath.close()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.parseColor("#33000000")
        paint.style = Paint.Style.FILL
        // The track is anchored to the bottom of the view, whatever the view's height.
        val boxTop = height - barHeight.toFloat()
        canvas.drawRoundRect(
                0f,
                boxTop,
                this@RecordVideoProgressBar.width.toFloat(),
                boxTop + barHeight.toFloat(),
                cornerRadius,
                cornerRadius,
                paint
        )
        paint.color = Color.parseColor("#FFFFFF")
        var x = segmentGap.toFloat()
        for (w in segmentWidths) {
            // Segments are centred vertically within the track.
            val currSegmentTop = boxTop + (barHeight - segmentHeight) / 2f
            canvas.drawRoundRect(
                    x,
                    currSegmentTop,
                    x + w,
                    currSegmentTop + segmentHeight,
                    segmentRadius,
                    segmentRadius,
                    paint
            )
            x += w + segmentGap
        }
        canvas.drawPath(indicatorPath, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The widths depend on measuredWidth, so they are rebuilt after every measure.
        updateGeometry()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // Only the weights are restored. The cached widths are rebuilt by the next onMeasure, and
        // progress and minProgress keep their current values.
        segmentWeights.clear()
        segmentWeights.addAll(state.weights)
        super.onRestoreInstanceState(state.superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState()).also {
            it.weights = segmentWeights.toMutableList()
        }
    }

    private class SavedState : AbsSavedState {
        var weights: MutableList<Float>

        constructor(parcel: Parcel, loader: ClassLoader?): super(parcel, loader) {
            weights = mutableListOf()
            parcel.readList(weights, Float::class.java.classLoader)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeList(weights)
        }

        constructor(superState: Parcelable?): super(superState!!) {
            weights = mutableListOf()
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(inParcel: Parcel): SavedState? {
                    return SavedState(inParcel, null)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }

                // This variant hands the class loader to AbsSavedState so the super state can be
                // unparcelled.
                override fun createFromParcel(inParcel: Parcel, loader: ClassLoader): SavedState? {
                    return SavedState(inParcel, loader)
                }
            }
        }
    }
}
