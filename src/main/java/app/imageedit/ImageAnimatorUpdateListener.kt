/*
 * Animates an Image's crop rectangle between two rectangles. On every animator frame it rewrites
 * each edge of image.rect from the animator's Float value and asks the editor to redraw.
 */
package app.imageedit

import android.animation.ValueAnimator
import android.graphics.RectF
import app.animation.Interpolation
import com.solranor.media.edit.ImageSizeEditor

class ImageAnimatorUpdateListener(
        val animator: ValueAnimator,
        val image: Image,
        val startRect: RectF,
        val endRect: RectF,
        val editor: ImageSizeEditor
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The value is read from the stored animator, not from the callback argument. The cast
        // throws unless that animator produces Float values.
        val ratio = animator.animatedValue as Float
        val rect = image.rect
        rect.left = Interpolation.lerp(endRect.left, startRect.left, ratio, startRect.left)
        rect.top = Interpolation.lerp(endRect.top, startRect.top, ratio, startRect.top)
        rect.right = Interpolation.lerp(endRect.right, startRect.right, ratio, startRect.right)
        rect.bottom = Interpolation.lerp(endRect.bottom, startRect.bottom, ratio, startRect.bottom)
        editor.invalidate()
    }
}
