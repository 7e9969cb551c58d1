/*
 * Sets up a fragment's post grid as a three-column RecyclerView fed by a subclass-supplied
 * BasePostViewModel, with checkable post cells and a load-more callback. setupRecycler must run
 * after the fragment's view exists, since it finds R.id.recyclerView with !! and observes on
 * viewLifecycleOwner. It wires result and checkableStateData to observers that receive this
 * object, applies padding and spacing from dimensions, and installs the adapter last. Rows count
 * as the same item when both wrap a PostBo with the same pid.
 */
package app.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.account.FragmentObserver
import app.databinding.CheckBinding
import app.model.ItemBo
import app.model.PostBo
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.ItemSpacingDecoration
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.imgs.R

abstract class FragmentPostList(
    @JvmField val fragment: Fragment,
) {
    /**
     * Lazy because requireContext throws before the fragment is attached; largeSpacing is the half
     * gap plus the small half gap and pads all four sides.
     */
    private val smallSpacing by lazy { fragment.requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_small_half) }
    private val largeSpacing by lazy { fragment.requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_half) + smallSpacing }
    val padding get() = largeSpacing
    abstract fun getViewModel() : BasePostViewModel
    val adapter = PostListAdapter(ItemDiffCallback())

    open fun setupRecycler(savedInstanceState: Bundle?  ) {
        adapter.setEndReachedAction((ReloadLambda(this)))
        getViewModel().result.observe(
            fragment.viewLifecycleOwner,
            SwitchObserver(this)
        )
        fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            this.setBackgroundColor(fragment.requireContext().resolveAttrData(R.attr.colorSurface))
            setPadding(padding, padding, padding, padding)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            this@FragmentPostList.adapter.orientation = RecyclerView.VERTICAL
            // Three spans per row, with HeaderSpanSizeLookup deciding per position how many spans
            // an item takes.
            layoutManager = GridLayoutManager(
                fragment.requireContext(),
                3,
                RecyclerView.VERTICAL,
                false
            ).also { it.spanSizeLookup = HeaderSpanSizeLookup(this@FragmentPostList) }
            addItemDecoration(
                ItemSpacingDecoration(
                    left = smallSpacing,
                    skipFirstEdge = false,
                    skipLastEdge = false
                )
            )
            adapter = this@FragmentPostList.adapter
        }
        getViewModel().checkableStateData.observe(
            fragment.viewLifecycleOwner,
            FragmentObserver(this)
        )
    }

    /**
     * An inner class, so its cells can reach fragment and getViewModel of the enclosing object.
     */
    open inner class PostListAdapter(
        diffCallback: DiffUtil.ItemCallback<Any>
    ) : BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = CheckBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CheckablePostViewHolder(binding)
        }

        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            val item = currentList[position]
            // Only ItemBo rows whose content is a PostBo get bound; other rows are left as
            // created.
            if (item is ItemBo) {
                (item.content as? PostBo)?.let {
                    (holder as CheckablePostViewHolder).bind(fragment, it, getViewModel())
                }
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Any pair other than two PostBo wrappers with equal pid counts as different, so DiffUtil
         * treats such rows as removed and re-inserted.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is ItemBo && newItem is ItemBo) {
                val oldContent = oldItem.content
                val newContent = newItem.content

                if (oldContent is PostBo && newContent is PostBo) {
                    return oldContent.pid == newContent.pid
                }
            }
            return false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Relies on the row objects' equals to decide whether a rebind is needed.
            return oldItem == newItem
        }
    }
}
