/*
 * Shows a horizontal list of notification settings for the category passed in the navigation
 * arguments, mixing title items and checkbox option items. The fragment inflates a recycler
 * layout, hides its progress bar, and passes the view model's options to a SwitchObserver built
 * with this fragment. The adapter keys view types on the hash of each item class's simple name,
 * and the divider decoration reads those same keys through the adapter. So the two must stay in
 * agreement. Tapping an option row goes to a ClickDispatcher built with the fragment and that
 * row's item.
 */
package com.solranor.humuus.setting.notification

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.CheckBoxItem
import androidx.core.widget.ContentLoadingProgressBar
import com.solranor.humuus.componet.DialogBindingViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.TextItemViewHolder
import com.solranor.imgs.R
import app.databinding.CheckBoxHolderBinding
import app.databinding.RecyclerFragmentBinding2
import app.databinding.VerticalTextHolderBinding
import app.account.InflaterUtil
import app.listeners.ClickDispatcher
import setting.notification.NotificationOption
import setting.notification.NotificationOptionFragmentArgs
import setting.notification.NotificationOptionViewModel
import setting.notification.NotificationTitle
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData
import app.base.ui.LambdaViewModelFactory

class NotificationOptionFragment : BaseToolbarFragment() {
    private val L = Logger2("NotificationOptionFragment")

    /**
     * These sizes are read lazily on first use, which happens only during view setup and binding.
     * By then the fragment is attached, so requireContext does not throw.
     */
    private val itemMinWidth by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size) }
    private val topPadding by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap_large) }
    private val strokeWidth by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_stroke) }
    private val bottomGap by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }

    private val args by navArgs<NotificationOptionFragmentArgs>()
    /**
     * The factory lambda runs only when no instance exists yet in the fragment's view model store,
     * and it reads args.category at that moment.
     */
    val vModel: NotificationOptionViewModel by viewModels { LambdaViewModelFactory(this) { NotificationOptionViewModel(args.category) } }
    /**
     * The adapter is created once per fragment instance, so it outlives view recreation and is
     * reattached to the new RecyclerView in onActivityCreated.
     */
    val adapter = NotificationAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        RecyclerFragmentBinding2.inflate(inflater).apply {
            // Binding to the view lifecycle, not the fragment's, stops binding updates once the
            // view is destroyed.
            lifecycleOwner = this@NotificationOptionFragment.viewLifecycleOwner
        }.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The progress bar is hidden right away, so this screen never shows a loading state.
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()

        vModel.options.observe(viewLifecycleOwner, SwitchObserver(this))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Items are laid out side by side, which is why each holder gets the same minimum
            // width.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }.apply {
            val itemDecoration = ListDividerDecoration(requireContext())
            // For title positions this sets a left-only inset equal to the stroke width and
            // returns true. Every other position returns false and leaves outRect untouched.
            itemDecoration.isOffsetSkipped = { outRect: Rect, position: Int ->
                when (this@NotificationOptionFragment.adapter.getItemViewType(position)) {
                    // This must match the key that getItemViewType returns for NotificationTitle.
                    NotificationTitle::class.java.simpleName.hashCode() -> {
                        outRect.set(strokeWidth, 0, 0, 0)
                        true
                    }
                    else -> false
                }
            }
            // Only the left bound changes, and only its bottom edge, which is raised by bottomGap.
            // For example, a bottom of 200 with a gap of 16 becomes 184.
            itemDecoration.onItemBoundsDrawn = { leftBound: Rect, rightBound: Rect, topBound: Rect, bottomBound: Rect, position: Int ->
                leftBound.set(leftBound.left, leftBound.top, leftBound.right, leftBound.bottom - bottomGap)
            }
            addItemDecoration(itemDecoration)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    inner class NotificationAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Titles are identified by their text, and options by name plus option title. A title is
         * never the same item as an option.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            (oldItem is NotificationTitle && newItem is NotificationTitle) -> oldItem.title == newItem.title
            (oldItem is NotificationOption && newItem is NotificationOption) -> oldItem.name == newItem.name && oldItem.option.title == newItem.option.title
            else -> false
        }

        /**
         * This relies on each item's equals to decide whether a row needs rebinding.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {
        // View types are keyed by the hash of the item class name
        override fun getItemViewType(position: Int): Int = when (getItem(position)) {
            is NotificationTitle -> NotificationTitle::class.java.simpleName.hashCode()
            else -> NotificationOption::class.java.simpleName.hashCode()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = InflaterUtil.from(parent, "parent")

            return when (viewType) {
                // Title holders recolor their bottom text with the theme's secondary text color.
                NotificationTitle::class.java.simpleName.hashCode() -> TextItemViewHolder(VerticalTextHolderBinding.inflate(inflater, parent, false))
                    .apply {
                        itemView.minimumWidth = itemMinWidth
                        binding.bottomText.setTextColor(requireContext().resolveAttrData(android.R.attr.textColorSecondary))
                    }
                else -> DialogBindingViewHolder(CheckBoxHolderBinding.inflate(inflater, parent, false))
                    .apply {
                        itemView.minimumWidth = itemMinWidth
                        // Only option rows get top padding; title rows keep their layout's own
                        // padding.
                        itemView.setPadding(0, topPadding, 0, 0)
                    }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Items that are neither titles nor options bind nothing, even though getItemViewType
            // gives them an option holder.
            when (val item = getItem(position)) {
                is NotificationTitle -> (holder as TextItemViewHolder).binding.apply {
                    this.item = TextHolderItem(text = item.title)
                }.executePendingBindings()

                is NotificationOption -> (holder as DialogBindingViewHolder).binding.apply {
                    checkBoxModel = CheckBoxItem(item.option.title, item.isSelected)
                    // The listener is replaced on every bind, so a recycled holder dispatches its
                    // current item rather than an earlier one.
                    holder.itemView.setOnClickListener(ClickDispatcher(this@NotificationOptionFragment, item))
                }.executePendingBindings()
            }
        }
    }
}
