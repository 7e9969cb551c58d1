/*
 * Changes only the first of the four rectangles, in a way that depends on layout direction and the
 * sheet's gap sizes. The other three rectangles are left unchanged.
 */
package app.post

import android.graphics.Rect
import androidx.core.view.ViewCompat
import com.solranor.humuus.post.CommentSheet

class CommentSheetBoundsUpdater(private val gap: Int, private val sheet: CommentSheet) : Function5<Rect, Rect, Rect, Rect, Int, Unit> {

    override fun invoke(leftBound: Rect, topBound: Rect, rightBound: Rect, bottomBound: Rect, layoutDirection: Int) {
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            leftBound.apply {
                //这里缩小了区域尺寸.
                right = left + 1
                // Integer division applies: a gap of 10 or of 11 both raise the bottom by 5.
                bottom -= gap / 2
                top += sheet.gapSmall
            }
        } else {
            // For left-to-right layouts, the rectangle collapses to zero width at its right edge.
            leftBound.left = leftBound.right
        }
    }
}
