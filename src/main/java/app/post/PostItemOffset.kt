/*
 * Computes item-decoration offsets for the post list: a PostBo that directly follows a
 * PublishingPostBo gets a top gap equal to the fragment's stroke width, and every other item gets
 * zero offsets.
 */
package app.post

import android.graphics.Rect
import app.model.PostBo
import app.model.PublishingPostBo
import com.solranor.humuus.post.BasePostFragment

internal class PostItemOffset(private val fragment: BasePostFragment) : (Rect, Int) -> Boolean {

    override fun invoke(outRect: Rect, position: Int): Boolean {
        var forPost = false

        // Position 0 has no previous item, so it always falls through to the zero offsets.
        if (position > 0) {
            val cmt = fragment.adapter.getItem(position - 1)
            val item = fragment.adapter.currentList[position]
            if (cmt is PublishingPostBo && item is PostBo) {
                val strokeWidth = fragment.strokeWidth
                outRect.set(0, strokeWidth, 0, 0)
                forPost = true
            }
        }
        if (!forPost) {
            outRect.set(0, 0, 0, 0)
        }

        // Returns true whichever branch set the offsets.
        return true
    }
}
