/*
 * Shows notifications in a horizontal pull-to-refresh list that mixes a follow-request summary row
 * (NotificationValue) with NotificationMessage rows. onActivityCreated wires the view model's
 * items, one-shot input and submit-result events and busy flag to observers. The inner
 * NotificationAdapter diffs the mixed list and picks one of two layouts per row. A message kept in
 * selectedMessage is deleted when a "delete" tag reaches onPageTagged, and tab reselection is
 * handled only between onResume and onPause.
 */
package com.solranor.humuus.notification

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.FragmentObserver
import app.account.ActionClickListener
import app.api.OnTabClickEvent
import app.base.ui.SingleEventObserver
import app.chat.LongClickDispatcher
import app.databinding.DetailBinding
import app.databinding.IconNameDescBinding
import app.databinding.RefreshListBinding2
import app.listeners.ClickActionListener
import app.model.NotificationMessage
import app.toast.ToastMaker
import app.util2.DateFormatter
import app.util2.LinkClickHandler
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.input.InputView
import com.solranor.imgs.R
import kotlinx.android.synthetic.main.humuus_refresh_recycler_view_without_toolbar_frag.*
import kotlinx.coroutines.launch
import notification.NotificationCenterViewModel
import notification.NotificationValue
import notification.RefreshListener

class NotificationCenterFragment: BaseFragment(), IndexTagListener {

    companion object {
        // The view type NotificationAdapter reports for a row it does not know: the base
        // adapter's getContentViewType default (2 and 3 are its own row types).
        const val unknownViewType = 0
    }

    // message chosen for the long-click action menu
    @JvmField
    var selectedMessage: NotificationMessage? = null

    internal val viewModel: NotificationCenterViewModel by viewModels()
    @JvmField
    val adapter = NotificationAdapter()

    /**
     * Resolved on first read, which happens in the decoration callbacks once the fragment has a
     * context, then kept for the fragment's lifetime.
     */
    private val itemGapLazy = lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    val itemGap get() = itemGapLazy.value

    private val logger = Logger2("NotificationCenterFragment")

    /**
     * Only inserts at position 0 matter, and the list scrolls back only when item 0 or 1 is first
     * visible. Example: items prepended while item 1 leads scroll to 0, but while item 5 leads
     * nothing moves.
     */
    private val insertObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart != 0) return

            val indexRange = 0..1
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

            if (firstVisibleItemPosition in indexRange) {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        backPressedCallback.isEnabled = false

        // refresher and recyclerView are synthetic accessors, so they resolve only after
        // onCreateView has returned the view.
        val refreshLayout = refresher
        val listener =
            RefreshListener(this)
        refreshLayout.setRefreshListener(listener)

        // Not reversed, so left and right in the decoration are the list's leading and trailing
        // edges.
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        recyclerView.addItemDecoration(ListDividerDecoration(requireContext()).apply {
            // Sets every child's offsets and returns true. The first child gets a left gap, plus a
            // doubled right gap if it is the follow-request row; the last child gets a right gap;
            // all others get none. Example with itemGap 16: a follow-request first row gets 16
            // left and 32 right. A one-item list takes the first branch.
            isOffsetSkipped = { outRect, childPosition ->

                if (childPosition == 0) {
                    val viewType = adapter.differ.currentList[childPosition]

                    outRect.left = itemGap
                    if (viewType is NotificationValue) {
                        outRect.right = itemGap * 2
                    } else {
                        outRect.right = 0
                    }
                } else if (childPosition == adapter.itemCount - 1) {
                    outRect.right = itemGap
                    outRect.left = 0
                } else {
                    outRect.left = 0
                    outRect.right = 0
                }
                true
            }

            // Only the first child changes: its left divider collapses, and after a follow-request
            // row the right divider becomes a 1-pixel line moved itemGap back into the doubled gap
            // and inset itemGap top and bottom; after a message row it collapses.
            onItemBoundsDrawn = { leftBound, topBound, rightBound, bottomBound, childPosition ->

                if (childPosition == 0) {

                    leftBound.right = leftBound.left

                    val viewType = adapter.differ.currentList[childPosition]
                    if (viewType is NotificationValue) {
                        rightBound.left -= itemGap
                        rightBound.right = rightBound.left + 1
                        rightBound.top += itemGap
                        rightBound.bottom -= itemGap
                    } else {
                        rightBound.right = rightBound.left
                    }
                }
            }
        })

        viewModel.items.observe(viewLifecycleOwner, FragmentObserver(this))

        viewModel.event.observe(viewLifecycleOwner, SingleEventObserver {
            val inputView = InputView(requireActivity().window, viewModel, viewLifecycleOwner)
            inputView.show(InputView.InputMode.FocusMode)
        })

        viewModel.submitResult.observe(viewLifecycleOwner, SingleEventObserver {

            // true picks the success icon, false the failure icon.
            val iconId = if (it) R.drawable.humuus_icon_toast_success
            else R.drawable.humuus_icon_toast_failed

            ToastMaker.makeIcon(requireContext(), iconId, 0).show()
        })

        viewModel.busy.observe(viewLifecycleOwner, SwitchObserver(this))

        // onDestroyView unregisters this; the adapter outlives the view, and registering the same
        // observer twice throws when the view is recreated.
        adapter.registerAdapterDataObserver(insertObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not kept; views are reached through the synthetic accessors.
        return RefreshListBinding2.inflate(
            inflater, container, false
        ).root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        adapter.unregisterAdapterDataObserver(insertObserver)
    }

    /**
     * Acts only on "delete" with a message chosen. Busy is raised before the coroutine starts, and
     * the deletion runs in the view model's scope, so it survives this view.
     */
    override fun onPageTagged(pageIndex: Int, tag: String) {
        if (tag == "delete") {
            val message = selectedMessage ?: return

            viewModel.mutableBusy.value = true
            viewModel.viewModelScope.launch {
                viewModel.deleteMessage(message)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with the subscribe in onResume, so tab events reach this fragment only while
        // resumed.
        CoroutineEventBus.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()

        // Example: first visible 0 with x at or past the left padding refreshes, 7 smooth-scrolls
        // home, 25 jumps instantly. With no visible row the position is -1 and x falls back to 0f,
        // so refreshing then needs a left padding of 0.
        CoroutineEventBus.subscribe(this, OnTabClickEvent::class) {
            if (it.tabItemID == R.id.notificationTab) {
                val layoutManager = recyclerView.layoutManager
                val listLayoutManager = layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = listLayoutManager.findFirstVisibleItemPosition()

                val x = recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPosition)?.itemView?.x?:0f

                // already at the start of the list: refresh instead of scrolling
                if (firstVisibleItemPosition <= 0 && x >= recyclerView.paddingLeft) {
                    refresher.startRefreshing()
                } else if (firstVisibleItemPosition <= 10) {
                    recyclerView.smoothScrollToPosition(0)
                } else {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * Messages match by notificationId, any two NotificationValue items count as one row so a
     * changed summary is rebound in place, and mixed types never match; contents compare with
     * equals.
     */
    inner class NotificationAdapter: BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is NotificationMessage && newItem is NotificationMessage) {
                return oldItem.notificationId == newItem.notificationId
            }

            if (oldItem is NotificationValue && newItem is NotificationValue) {
                return true
            }
            return false
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }) {

        // getContentViewType returns only these two values.
        private val followRequestViewType = 2
        private val messageViewType = followRequestViewType + 1

        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            holder as BindingViewHolder<*>
            val binding = holder.binding
            val item = differ.currentList[position]

            if (item is NotificationValue) {

                val loadMoreBinding =
                    binding as IconNameDescBinding

                loadMoreBinding.badge.notification = item
                loadMoreBinding.iconView.setImageResource(R.drawable.humuus_icon_follow_request)
                // Background colour on a circle tinted with the on-background colour, giving an
                // inverted icon.
                loadMoreBinding.iconView.imageTintList = ColorStateList.valueOf(requireContext().resolveAttrData(android.R.attr.colorBackground))
                loadMoreBinding.iconView.setBackgroundResource(R.drawable.humuus_shape_circle)
                loadMoreBinding.iconView.backgroundTintList = ColorStateList.valueOf(requireContext().resolveAttrData(R.attr.colorOnBackground))
                loadMoreBinding.descView.text = requireContext().getString(R.string.humuus_follow_requests)
                loadMoreBinding.nameView.text = requireContext().getString(R.string.humuus_approve_ignore_request)

                // Applies bindings now rather than on the next frame, so the row is measured with
                // its content.
                loadMoreBinding.executePendingBindings()
            } else {
                // Every non-NotificationValue item is taken as a message; another type throws
                // ClassCastException.
                item as NotificationMessage
                val binding1 =
                    binding as DetailBinding

                val formattedTime = DateFormatter.formatRelativeTime(requireContext(), item.time, true)
                val timeColor = requireContext().resolveAttrData(android.R.attr.textColorSecondary)
                val colorSpan = ForegroundColorSpan(timeColor)
                val content = "${item.content} $formattedTime"
                val content1 = SpannableString(content)
                // The span covers only the trailing time. Example: "liked your post" and "2h" give
                // "liked your post 2h", 18 characters, so 16 to 18 get the secondary text colour.
                content1.setSpan(colorSpan, content1.length - formattedTime.length, content1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                binding1.setFragment(this@NotificationCenterFragment)
                // The message fills the layout's viewModel variable and the fragment's view model
                // its item variable.
                binding1.viewModel = item
                binding1.item = viewModel
                binding1.text = content1
                binding1.executePendingBindings()
            }
        }

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Every type except messageViewType, the follow-request type included, gets the
            // icon-name-description layout.
            return when (viewType) {
                messageViewType -> {
                    val binding :DetailBinding
                            = DetailBinding.inflate(inflater, parent, false)

                    val viewHolder = BindingViewHolder(binding)

                    // Message rows handle three gestures: icon click, links in the title and a
                    // long press on the row.
                    binding.iconView.setOnClickListener(ActionClickListener(viewHolder
                        , this@NotificationAdapter, this@NotificationCenterFragment)
                    )

                    binding.titleView.linkClickListener = LinkClickHandler

                    binding.root.setOnLongClickListener(LongClickDispatcher(viewHolder
                        , this@NotificationCenterFragment))

                    viewHolder
                }
                else  -> {
                    val binding :IconNameDescBinding = IconNameDescBinding.inflate(inflater, parent, false)

                    val viewHolder = BindingViewHolder(binding)

                    viewHolder.itemView.setOnClickListener(ClickActionListener(this@NotificationCenterFragment))

                    viewHolder
                }
            }
        }

        // Mirrors the branch onBindContent takes, so each row's layout and cast agree.
        override fun getContentViewType(position: Int): Int {
            val notification = differ.currentList[position]
            return if (notification is NotificationValue) {
                followRequestViewType
            }else {
                messageViewType
            }

        }
    }

}
