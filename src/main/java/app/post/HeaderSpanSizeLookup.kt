/*
 * Grid span lookup that gives 3 spans to positions whose adapter view type is Int.MAX_VALUE and 1
 * span to every other position.
 */
package app.post

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanSizeLookup(val owner: FragmentPostList) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = if (Int.MAX_VALUE == owner.adapter.getItemViewType(position)) {
        3
    } else {
        1
    }
}
