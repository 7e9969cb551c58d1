package app.post

import androidx.recyclerview.widget.GridLayoutManager
import com.solranor.humuus.post.BasePostPreviewFragment

/**
 * Spans assume a three-column grid; every other view type fills one cell.
 */
class PostSpanSizeLookup(private val fragment: BasePostPreviewFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // items of view type Int.MAX_VALUE take the whole row of three
        return if (Int.MAX_VALUE == fragment.adapter.getItemViewType(position)) 3 else 1
    }
}
