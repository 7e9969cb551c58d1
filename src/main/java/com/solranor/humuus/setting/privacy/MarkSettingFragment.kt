/*
 * Builds the mark privacy settings list and handles its scope choice and two navigation events.
 * Rows bind MarkViewModel, their BaseHolderItem and this fragment into VerticalBaseHolderBinding
 * layouts. A scope dialog event shows a ListDialogFragment tagged "markScope". The pick comes back
 * through onPageTagged, which swaps the scope row in itemsByResId, republishes the list and calls
 * setScope in viewModelScope. Two more events navigate, one directly and one through NavUtil.
 */
package com.solranor.humuus.setting.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.setting.BaseSettingListFragment
import com.solranor.imgs.R
import app.databinding.VerticalBaseHolderBinding
import kotlinx.coroutines.launch
import app.listeners.NavUtil
import app.privacy.MarkViewModel
import app.privacy.setScope
import app.util2.findNavController2

class MarkSettingFragment : BaseSettingListFragment<MarkViewModel>(), IndexTagListener {

    @get:JvmName("getViewModelProperty")
    val viewModel: MarkViewModel by viewModels()

    override fun getViewModel(): MarkViewModel = viewModel

    /**
     * The tag must equal "markScope", the name the dialog is shown under, for the pick to apply. A
     * position with no entry in scopeValues gives subtitle 0.
     */
    override fun onPageTagged(position: Int, tag: String?) {
        if (tag == "markScope") {
            with(viewModel) {
                // Swap in a copy of the scope item holding the chosen value, then persist it
                itemsByResId[R.string.humuus_mark_scope]?.let { item ->
                    itemsByResId[R.string.humuus_mark_scope] = item.copy().apply {
                        subTitleRes = scopeValues[position] ?: 0
                    }
                    items.value = ArrayList(itemsByResId.values)
                    // The write runs in viewModelScope, so it is tied to the view model rather
                    // than to the view.
                    viewModelScope.launch {
                        setScope(position, item)
                    }

                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // Observers use viewLifecycleOwner and are removed when the view is destroyed, so they are
        // registered again for each new view.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = MarkSettingAdapter()
        viewModel.scopeDialogEventLive.observe(viewLifecycleOwner, SingleEventObserver { items ->
            ListDialogFragment(*items).show(childFragmentManager, "markScope")
        })
        viewModel.navigationEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuusMarkReviewPostPreviewDest)
        })
        // This event goes through NavUtil.navigateToAction with the controller, instead of calling
        // navigate directly.
        viewModel.markedPostEventLive.observe(viewLifecycleOwner, SingleEventObserver {
            NavUtil.navigateToAction(
                R.id.humuusGlobal2MarkedPostPreviewAction,
                findNavController2()
            )
        })

    }

    inner class MarkSettingAdapter :
        ListAdapter<BaseHolderItem, RecyclerView.ViewHolder>(
            object : DiffUtil.ItemCallback<BaseHolderItem>() {
                /**
                 * Rows are matched by value; full equality then decides whether a matched row
                 * needs rebinding.
                 */
                override fun areItemsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
                    return oldItem.value == newItem.value
                }

                override fun areContentsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
                    return oldItem == newItem
                }
            }) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val binding = VerticalBaseHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            binding.root.minimumWidth = crossAxisSize
            // viewLifecycleOwner here is the fragment's, reached from the inner adapter, so
            // binding expressions that observe LiveData follow the view's lifecycle.
            binding.lifecycleOwner = viewLifecycleOwner
            return BindingViewHolder2(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as BindingViewHolder2
            val item = getItem(position)
            holder.binding.firstModel = viewModel
            holder.binding.secondModel = item
            holder.binding.fragment = this@MarkSettingFragment
            holder.binding.executePendingBindings()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
