package shapes

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rectangle in paint's colour with rounded corners, except the one named by corner, which stays
 * square.
 */
class RoundedDrawable(private val cornerRadius: Float) : Drawable() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var corner: CornerStyle = CornerStyle.TopLeftSquare
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val r = cornerRadius
        // Radii in the order top-left, top-right, bottom-right, bottom-left, each as x and y.
        val radii = FloatArray(8) { r }
        val square = when (corner) {
            CornerStyle.TopLeftSquare -> 0
            CornerStyle.TopRightSquare -> 1
            CornerStyle.BottomRightSquare -> 2
            CornerStyle.BottomLeftSquare -> 3
        }
        radii[square * 2] = 0f
        radii[square * 2 + 1] = 0f
        path.reset()
        path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
