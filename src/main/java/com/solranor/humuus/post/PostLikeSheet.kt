/*
 * Lists the accounts that liked the current post in a bottom sheet. A header row with the like
 * count goes first. A divider decoration gives row 1 a left inset and draws a thin bar beside it.
 */
package com.solranor.humuus.post

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.LambdaViewModelFactory
import app.post.AccountListViewModel
import app.post.PostLikeViewModel
import app.util2.getDimensionPixelSize2
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R

class PostLikeSheet : BaseAccountLikeSheet() {

    /**
     * Keyed by the pid of the post held by the inherited view model. currentPost must be non-null
     * when this is first accessed, or the !! throws.
     */
    private val lazyViewModel by viewModels<PostLikeViewModel> {
        LambdaViewModelFactory(this) {
            PostLikeViewModel(getViewModel().currentPost!!.pid)
        }
    }
    override fun getListViewModel(): AccountListViewModel {
        return lazyViewModel
    }

    /**
     * Adds a header such as "Liked people ( 12 ) " ahead of the account rows, taking the count
     * from currentPost.likes.
     */
    override fun submitItems(list: ArrayList<Any>) {
        list += TextHolderItem(
            text = "${requireContext().getString(R.string.humuus_liked_people)}" +
                    " ( ${getViewModel().currentPost!!.likes} ) "
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after the base setup, so the view already exists. The !! throws if the layout has
        // no recyclerView id.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            addItemDecoration(
                ListDividerDecoration(requireContext()).apply {
                    // For position 1 this sets its own left offset of stroke plus gap and returns
                    // true. With a stroke of 2 px and a gap of 16 px, the inset is 18 px. Every
                    // other position returns false.
                    isOffsetSkipped = { outRect, position ->
                        when (position) {
                            1 -> {
                                outRect.set(
                                    requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke) +
                                            requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap), 0, 0, 0
                                )
                                true
                            }
                            else -> false
                        }
                    }
                    // For position 1 the drawn bound becomes a strip one stroke wide at the left
                    // edge. Its top moves down by the small gap and its bottom moves up by the
                    // gap. Other positions keep their bound unchanged.
                    onItemBoundsDrawn = { leftBound, _, _, _, position ->
                        when (position) {
                            1 -> {
                                leftBound.set(
                                    leftBound.left,
                                    leftBound.top + requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_small),
                                    leftBound.left + requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke),
                                    leftBound.bottom - requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}
