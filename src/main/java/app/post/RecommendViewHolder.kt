/*
 * Row holder for a horizontal recommendation strip in the post list. It observes a list, appends
 * an "all" marker and submits the result to its inner ListAdapter. That adapter shows
 * AccountHolderItem entries as image tiles and anything else as a button wired to
 * RecommendButtonClickListener. The strip snaps one item at a time, drives a page indicator, and
 * stores the first fully visible position in viewModel.scrollPosition when scrolling stops. A null
 * or empty list collapses the container to height 0, and any other list sets it to
 * collapsedHeight.
 */
package app.post

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import callbacks.SubmitCallback
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.loadImage
import contact.AccountHolderItem
import app.databinding.ButtonBinding
import app.databinding.RecommendImageBinding
import app.databinding.PagerIndicatorBinding
import listeners.RecommendButtonClickListener
import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher
import app.util2.dpToPx

class RecommendViewHolder(val fragment: Fragment,
                          group: ViewGroup,
                          val viewModel: BasePostViewModel,
                          val binding: PagerIndicatorBinding,
                          val onRetry: () -> Unit) : RecyclerView.ViewHolder(binding.root), Observer<Any?> {
    /**
     * Container height in pixels whenever recommendations exist, converted from 150dp with the
     * parent group's context.
     */
    val collapsedHeight = dpToPx(group.context, 150F)

    /** The fragment's view lifecycle, for observing the recommendations while the list shows. */
    val lifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner
    val adapter = RecommendAdapter()
    init {
        // The snap helper settles each fling on a single item, like a pager. Change animations are
        // switched off below, so rebound items update without a change animation.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@RecommendViewHolder.adapter
        }
        // RecyclerViewAttacher makes the indicator follow the horizontal recycler's positions.
        binding.pageIndicator.attachToPager(binding.recyclerView, RecyclerViewAttacher())
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The position is saved only once scrolling settles.
                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1)
                // when no item is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = binding.recyclerView.layoutManager as LinearLayoutManager
                    viewModel.scrollPosition = manager.findFirstCompletelyVisibleItemPosition()
                }
            }
        })
    }

    /**
     * The observed value must be a List or null, otherwise the cast fails.
     */
    override fun onChanged(value: Any?) {
        val items = value as List<Any>?
        val container = binding.container
        if (items.isNullOrEmpty()) {
            // Height is written and layout requested only when the value actually changes, which
            // avoids a relayout on every emission.
            if (container.layoutParams.height != 0) {
                container.layoutParams.height = 0
                container.requestLayout()
            }
        } else {
            // the trailing "all" entry is shown as a button
            adapter.submitList(items.toMutableList<Any>().apply {
                add("all")
            }, SubmitCallback(this))
            if (container.layoutParams.height != collapsedHeight) {
                container.layoutParams.height = collapsedHeight
                container.requestLayout()
            }
        }
    }

    inner class RecommendAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Any>() {
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
            /**
             * Two AccountHolderItems are the same item when their accountID matches, so a changed
             * account is rebound in place. The "all" string and other values match by equality.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is AccountHolderItem && newItem is AccountHolderItem) {
                    oldItem.accountID == newItem.accountID
                } else {
                    oldItem == newItem
                }
            }
        }) {

        val buttonViewType = 1

        // Type 0 is used for AccountHolderItem, and buttonViewType (1) for everything else,
        // including the trailing "all" marker.
        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return when(item) {
                is AccountHolderItem -> 0
                else -> buttonViewType
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                BindingViewHolder(RecommendImageBinding.inflate(inflater, parent, false))
            } else {
                BindingViewHolder(ButtonBinding.inflate(inflater, parent, false)).also {
                    // Only button holders get a click listener, attached once at creation instead
                    // of on every bind.
                    it.itemView.setOnClickListener(RecommendButtonClickListener(this@RecommendViewHolder))
                }
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder always returns a BindingViewHolder, so this cast holds for both
            // view types. Button holders need no binding here.
            val bindingHolder = viewHolder as BindingViewHolder<ViewDataBinding>

            if (bindingHolder.binding is RecommendImageBinding) {
                val item = getItem(position) as AccountHolderItem
                (bindingHolder.binding as RecommendImageBinding).apply {
                    this.fragment = this@RecommendViewHolder.fragment
                    this.feedItem = item
                    actionHandler = viewModel
                    executePendingBindings()
                    recommendLayout.let {
                        // Null objects count as no media, so every image child is removed below.
                        val medias = item.objects ?: emptyList()
                        val fragment = this@RecommendViewHolder.fragment
                        it.recommendItems = medias
                        medias.indices.forEach { i ->
                            // reuse an existing ImageView child, otherwise add a new one
                            var child = it.getChildAt(i) as? ImageView
                            if (child == null) {
                                child = ImageView(it.context).apply {
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                }
                                it.addView(child, ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                            }
                            child.loadImage(fragment, null, media = medias[i])
                        }
                        // Surplus children are trimmed. For example, 3 medias in a layout holding
                        // 5 children removes 2 views starting at index 3.
                        if (medias.size < it.childCount) {
                            it.removeViews(medias.size, it.childCount - medias.size)
                        }
                        it.requestLayout()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
