/*
 * Reports horizontal gaps for the first two item indices, three times the given gap, and returns
 * false for every other index.
 */
package app.post

import android.graphics.Rect

internal class ItemGapDecoration(private val gap: Int) : ((Rect, Int) -> Boolean) {
    /**
     * Index 0 gets left and right insets and index 1 only a left inset; any other index leaves
     * outRect untouched.
     */
    override fun invoke(outRect: Rect, itemIndex: Int): Boolean = when (itemIndex) {
        0 -> {
            outRect.set(gap * 3, 0, gap * 3, 0)
            true
        }
        1 -> {
            outRect.set(gap * 3, 0, 0, 0)
            true
        }
        else -> {
            false
        }
    }
}
