/*
 * Binds one PostBo into a checkable row. It keeps the item, feeds the fragment, item and view
 * model into the data binding, and flushes that binding. It then sets the checkbox, divider and
 * position by hand and sends root clicks to an ActionClickListener.
 */
package app.post

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.MarkState
import app.databinding.CheckBinding
import app.account.ActionClickListener
import app.model.PostBo

class CheckablePostViewHolder(val binding: CheckBinding) : RecyclerView.ViewHolder(binding.root) {
    var item: PostBo? = null
    fun bind(fragment: Fragment, item: PostBo, viewModel: BasePostViewModel) {
        this.item = item
        binding.run {
            this.fragment = fragment
            this.item = item
            this.viewModel = viewModel
            executePendingBindings()
            checkBox.isChecked = item.checked
            // The divider shows when the post is checked or its lazyTags entry is MarkStateThree.
            // A missing entry hides it.
            divider.visibility =
                if (item.checked || viewModel.lazyTags.value[item.pid] == MarkState.MarkStateThree) View.VISIBLE
                else View.GONE
            position = item.shows ?: 0
            root.setOnClickListener(ActionClickListener(this@CheckablePostViewHolder, item, viewModel))
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
