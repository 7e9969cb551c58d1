/*
 * Sheet listing the accounts tied to the marks of one media item in the current post, with no
 * divider and the first row indented by a general gap.
 */
package com.solranor.humuus.post

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.imgs.R
import app.model.MediaBo
import app.post.AccountListViewModel
import app.post.MarkSheetViewModel
import app.base.ui.LambdaViewModelFactory
import app.util2.getDimensionPixelSize2

class MarkSheet : BaseAccountLikeSheet() {

    override fun getListViewModel(): AccountListViewModel = viewModel3.value

    private val viewModel3 = viewModels<MarkSheetViewModel> {
        // The factory producer runs on first view model access. A missing index argument defaults
        // to the first object, while a null post, null marks or a non-media object throws.
        val index = requireArguments().getInt("index", 0)
        val obj = getViewModel().currentPost!!.objects[index] as MediaBo<*>
        val marks = obj.marks!!
        LambdaViewModelFactory(this@MarkSheet) {
            MarkSheetViewModel(marks, getViewModel().accounts)
        }
    }

    override fun submitItems(items: ArrayList<Any>) {
        // Intentionally does nothing.
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).also { recyclerView ->
            recyclerView.addItemDecoration(
                ListDividerDecoration(requireContext()).apply {
                    divider = null
                    // Only position 0 enters the block, which sets a left offset of
                    // humuus_general_gap and returns true. For position 3 the && short-circuits,
                    // returns false and leaves rect untouched.
                    isOffsetSkipped = { rect, pos ->
                        pos == 0 && {
                            rect.set(
                                requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap),
                                0,
                                0,
                                0
                            )
                            true
                        }.invoke()
                    }
                }
            )
        }
    }
}
