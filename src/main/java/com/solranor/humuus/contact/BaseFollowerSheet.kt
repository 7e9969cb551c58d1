/*
 * Shows two settings rows side by side in a bottom sheet and keeps their subtitles and the store's
 * two flags in step with what the user picks. onActivityCreated builds the starting items from the
 * store's current visible and enabled values and submits them. A row click opens a two-option
 * ListDialogFragment under a tag. onPageTagged takes an action for one of those tags, replaces
 * that row with a copy carrying the new subtitle, writes the flag back to the store and resubmits
 * the list. onPageTagged relies on onActivityCreated having run first, because the item map is
 * lateinit.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SheetBinding
import app.databinding.VerticalBaseHolderBinding
import app.util2.getDimensionPixelSize2
import app.util2.valuesToList
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.imgs.R
import contact.ToggleStore

abstract class BaseFollowerSheet : BaseBottomSheetDialogFragment(), IndexTagListener {

    /**
     * Subclasses supply the store. It is read for the initial subtitles and written on every
     * handled onPageTagged.
     */
    abstract fun getViewModel(): ToggleStore

    // Items keyed by their title string resource.
    private lateinit var submitList: LinkedHashMap<Int, BaseHolderItem>

    /**
     * Inner, so it can reach the sheet's crossAxisSize and childFragmentManager. It is also the
     * ItemListener bound into every row.
     */
    private inner class ContactAdapter : ListAdapter<BaseHolderItem, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<BaseHolderItem>() {

            // Items match by id. A matched pair is then compared only on subTitleRes, as noted
            // below.
            override fun areItemsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
                return oldItem.id == newItem.id
            }

            // Only the selected option is compared. A row whose subTitleRes changes is redrawn, and
            // any other field change is ignored.
            override fun areContentsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
                return oldItem.subTitleRes == newItem.subTitleRes
            }
        }

    ), ItemListener {

        override fun onItemClick(item: BaseHolderItem) {
            // Only the two known titles open a dialog; a click on any other row does nothing. Each
            // option pairs a string resource with itself.
            when (item.titleRes) {
                R.string.humuus_posts -> {
                    ListDialogFragment(
                        (R.string.humuus_posts_block to R.string.humuus_posts_block),
                        (R.string.humuus_posts_unblock to R.string.humuus_posts_unblock)
                    ).show(this@BaseFollowerSheet.childFragmentManager, "posts")
                }

                R.string.humuus_post_notification -> {
                    ListDialogFragment(
                        R.string.humuus_contact_scope_on to R.string.humuus_contact_scope_on,
                        R.string.humuus_contact_scope_off to R.string.humuus_contact_scope_off
                    ).show(this@BaseFollowerSheet.childFragmentManager, "post notification")
                }
            }
        }

        override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {
        }

        // Gives each row an id taken from its item, so ids follow the item's id rather than its
        // position.
        override fun getItemId(position: Int): Long = getItem(position).id.toLong()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = VerticalBaseHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The list scrolls horizontally, so this width keeps each row at least the cross-axis
            // dimension wide. Reading the lazy value needs an attached context.
            binding.root.minimumWidth = crossAxisSize.value
            return BindingViewHolder2(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates BindingViewHolder2.
            val binding = (holder as BindingViewHolder2).binding
            binding.firstModel = this
            binding.secondModel = getItem(position)
            // Applies the bindings now, so a recycled row shows the new item before it is
            // measured.
            binding.executePendingBindings()
        }

    }

    private val adapter = ContactAdapter()

    override fun onPageTagged(action: Int, tag: String) {
        // With action equal to humuus_posts_block, the row shows the block subtitle and
        // setVisible(true) runs. Any other action shows unblock and calls setVisible(false).
        if (tag == "posts") {
            // A copied item, not a changed one, goes into the map, so DiffUtil can tell the old
            // and new subTitleRes apart. Any action other than block counts as unblock.
            submitList[R.string.humuus_posts]?.let {
                submitList[R.string.humuus_posts] = it.copy(
                    subTitleRes = if (action == R.string.humuus_posts_block) R.string.humuus_posts_block else R.string.humuus_posts_unblock
                )
            }
            // The store is written even when the map has no posts entry.
            getViewModel().setVisible(R.string.humuus_posts_block == action)
        } else if (tag == "post notification") {
            // Same pattern as above: humuus_contact_scope_on gives the on subtitle and
            // setEnabled(true); anything else gives off and setEnabled(false).
            submitList[R.string.humuus_post_notification]?.let {
                submitList[R.string.humuus_post_notification] = it.copy(
                    subTitleRes = if (action == R.string.humuus_contact_scope_on) R.string.humuus_contact_scope_on else R.string.humuus_contact_scope_off
                )
            }
            getViewModel().setEnabled(R.string.humuus_contact_scope_on == action)
        }

        // Runs for every tag, including unknown ones, which then resubmit the unchanged items.
        adapter.submitList(submitList.valuesToList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SheetBinding.inflate(inflater)
        // Lets bindings in the sheet layout observe data against the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is non-null here because onCreateView has already returned the inflated root.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(
                requireContext(), LinearLayoutManager.HORIZONTAL, false
            )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // A null or false visible value starts the row on unblock, and only true gives block.
        val posts = BaseHolderItem(
            titleRes = R.string.humuus_posts,
            subTitleRes = if (getViewModel().visible.value == true) {
                R.string.humuus_posts_block
            } else {
                R.string.humuus_posts_unblock
            },
            arrow = true,
            clickable = true
        )
        val postNotification = BaseHolderItem(
            titleRes = R.string.humuus_post_notification,
            subTitleRes = if (getViewModel().enabled.value == true) {
                R.string.humuus_contact_scope_on
            } else {
                R.string.humuus_contact_scope_off
            },
            arrow = true,
            clickable = true
        )
        // Keys are the titleRes values that onPageTagged looks up.
        submitList = linkedMapOf(
            R.string.humuus_posts to posts,
            R.string.humuus_post_notification to postNotification
        )
        adapter.submitList(submitList.valuesToList())
    }

    /**
     * Lazy, so the context is only needed at first row creation, not when the fragment is
     * constructed.
     */
    private val crossAxisSize: Lazy<Int> = lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size)
    }
}
