/*
 * Lists TrustDeviceBo items in a load-more RecyclerView and removes the device that the view model
 * has selected. onCreateView only inflates the layout. onActivityCreated then sets a horizontal
 * layout manager and observes the view model's paging results, events and loading state, all tied
 * to the view's lifecycle. Each event opens a one-entry delete dialog, and onPageTagged starts the
 * removal coroutine. The inner adapter diffs devices by trustID and binds each one to a generic
 * holder layout whose first model is the view model.
 */
package com.solranor.humuus.setting.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.imgs.R
import app.databinding.LoadMoreRecyclerBinding
import app.databinding.VerticalBaseHolderBinding
import app.base.ui.SingleEventObserver
import kotlinx.coroutines.launch
import app.model.TrustDeviceBo
import app.account.FragmentObserver
import app.account.ObserverDispatcher
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import setting.security.TrustDeviceViewModel
import setting.security.removeDeviceCoroutine

class TrustDeviceFragment : BaseToolbarFragment(), IndexTagListener {

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    /**
     * Resolved on first use, which needs an attached context, and applied as the minimum width of
     * each item view.
     */
    private val crossAxisSize : Int by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_setting_item_cross_axis_size) }

    internal val viewModel by viewModels<TrustDeviceViewModel>()

    private val logger = Logger2("TrustDeviceFragment")

    val adapter = TrustDeviceAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! throws if the view or the recyclerView id is missing; the view exists here
        // because onCreateView has already run.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        viewModel.pagingResult.observe(viewLifecycleOwner, ObserverDispatcher(this))
        viewModel.eventLive.observe(viewLifecycleOwner, SingleEventObserver {
            // Each event shows a new dialog holding one entry: 1 paired with the delete string.
            ListDialogFragment(Pair(1, R.string.humuus_delete)).show(childFragmentManager, null)
        })
        viewModel.loadingState.observe(viewLifecycleOwner, FragmentObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = LoadMoreRecyclerBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Position and title are ignored. With no selected device nothing happens; otherwise loading
     * is set to true before the removal is launched in the view model's scope, so the removal does
     * not depend on this view.
     */
    override fun onPageTagged(position: Int, title: String?) {
        viewModel.selectedDevice?.let {
            viewModel.loading.value = true
            viewModel.viewModelScope.launch {
                viewModel.removeDeviceCoroutine(it)
            }
        }
    }

    inner class TrustDeviceAdapter : BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {

        /**
         * Two items count as the same only if both are TrustDeviceBo with equal trustID; any other
         * pair, even two equal Ints, is reported as different.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            oldItem is TrustDeviceBo && newItem is TrustDeviceBo && oldItem.trustID == newItem.trustID

        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            oldItem is TrustDeviceBo && newItem is TrustDeviceBo && oldItem == newItem
    }) {

        private val itemViewType = 1

        // Only DEFAULT_VIEW_TYPE (0) builds a holder; any other view type throws.
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = when (viewType) {
                DEFAULT_VIEW_TYPE -> {
                    val binding = VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    BindingViewHolder2(binding)
                }
                else -> throw RuntimeException("can not handle this type")
            }
            holder.itemView.minimumWidth = crossAxisSize
            return holder
        }

        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            val any = differ.currentList[position]
            when (holder) {
                is BindingViewHolder2 -> {
                    any as TrustDeviceBo
                    // The arrow shows only for a device that is not the current one, and the
                    // device itself is carried as the tag.
                    holder.binding.setSecondModel(BaseHolderItem(title = any.name, subTitle = any.detail, clickable = true, arrow = !any.current, tag = any))
                    holder.binding.setFirstModel(viewModel)
                    // Forces the bindings to apply now, so a recycled holder does not show the
                    // previous item's data.
                    holder.binding.executePendingBindings()
                }
            }
        }

        // A TrustDeviceBo gives 0, an Int gives itemViewType (1), and anything else throws.
        override fun getContentViewType(position: Int): Int {
            return when (differ.currentList[position]) {
                is TrustDeviceBo -> 0
                is Int -> itemViewType
                else -> throw RuntimeException("can not handle this type")
            }
        }
    }
}
