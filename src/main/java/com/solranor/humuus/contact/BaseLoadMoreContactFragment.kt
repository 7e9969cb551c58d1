/*
 * Adds two things to the base contact list: a footer state that follows each page load result, and
 * divider decoration on the RecyclerView. updateLoadingState maps a PageResult to one of the
 * adapter's loading, empty, no-more or failed footers. onActivityCreated attaches a
 * ListDividerDecoration that sizes text rows and divider bounds by the stroke width and the
 * inherited general gap.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.model.PageResult
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R

abstract class BaseLoadMoreContactFragment : BaseContactFragment() {

    override fun updateLoadingState(loadResult: PageResult<Any>?) {
        // The order matters because hasMore wins over emptiness. With hasMore false, items
        // [holderItem] gives the empty footer, while [holderItem, other] gives no-more. A null
        // result falls to else and shows loading.
        when (loadResult) {
            is PageResult.Success -> {
                when {
                    loadResult.hasMore -> {
                        adapter.showLoadingFooter()
                    }

                    loadResult.items.isEmpty() -> {
                        adapter.showEmptyFooter()
                    }

                    loadResult.items.size == 1 && loadResult.items[0] is BaseHolderItem -> {
                        adapter.showEmptyFooter()
                    }

                    else -> {
                        adapter.showNoMoreFooter()
                    }
                }
            }

            is PageResult.Failure -> {
                adapter.showFailedFooter()
            }

            else -> {
                adapter.showLoadingFooter()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Looked up after super, which sets up the base fragment's list.
        val recyclerView: RecyclerView = view!!.findViewById(R.id.recyclerView)
        // In the bounds callback, a zero-width left bound (left == right) keeps its right edge and
        // stays empty. Otherwise its right edge becomes left + strokeWidth; for example, left 0
        // gives a width of exactly one stroke.
        recyclerView.addItemDecoration(
            ListDividerDecoration(requireContext()).apply {
                // Rows of the inherited textViewType get a left offset of one stroke width and
                // return true. All other rows return false.
                isOffsetSkipped = { outRect, position ->
                    if (adapter.getItemViewType(position) == textViewType) {
                        outRect.left = strokeWidth.value
                        true
                    } else {
                        false
                    }
                }

                // Shift the divider past the stroke and inset it vertically by the general gap.
                onItemBoundsDrawn = { leftBound, _, _, _, _ ->
                    leftBound.set(
                        leftBound.left,
                        generalGap + leftBound.top,
                        if (leftBound.left != leftBound.right) leftBound.left + strokeWidth.value else leftBound.right,
                        leftBound.bottom - generalGap
                    )
                }
            }
        )
    }

    /**
     * Lazy, so the dimension is read on first use by the decoration, after the fragment has a
     * context.
     */
    private val strokeWidth: Lazy<Int> = lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke)
    }
}
