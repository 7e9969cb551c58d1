/*
 * Shows the theme options as check-box rows on the list screen that BaseSettingListFragment
 * provides. The view model is created lazily and handed to the base class by getViewModel, and
 * onActivityCreated installs ThemeAdapter and the side padding. Each row maps a ThemeItem into a
 * CheckBoxItem and keeps the item in its tag for the ClickDispatcher set on that row.
 */
package com.solranor.humuus.setting.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.CheckBoxItem
import com.solranor.humuus.componet.DialogBindingViewHolder
import com.solranor.humuus.setting.BaseSettingListFragment
import com.solranor.imgs.R
import app.databinding.CheckBoxHolderBinding
import app.listeners.ClickDispatcher
import othersettings.ThemeItem
import othersettings.ThemeSettingViewModel
import app.util2.getDimensionPixelSize2

class ThemeSettingFragment : BaseSettingListFragment<ThemeSettingViewModel>() {

    /**
     * Resolved on first use, in onActivityCreated, when requireContext already has a context to
     * return.
     */
    private val gapPadding: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    @JvmField
    val viewModel = viewModels<ThemeSettingViewModel>()

    override fun getViewModel(): ThemeSettingViewModel = viewModel.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ThemeAdapter()
        }

        // Only the left and right padding change. clipToPadding false lets rows scroll under the
        // padding instead of being cut at its edge.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setPadding(gapPadding, paddingTop, gapPadding, paddingBottom)
            clipToPadding = false
        }
    }

    inner class ThemeAdapter :
        ListAdapter<ThemeItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ThemeItem>() {
            /**
             * Rows are matched by title, so two items sharing a title count as one row.
             */
            override fun areItemsTheSame(oldItem: ThemeItem, newItem: ThemeItem): Boolean {
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: ThemeItem, newItem: ThemeItem): Boolean {
                return oldItem == newItem
            }
        }) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = CheckBoxHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            val holder = DialogBindingViewHolder(binding)
            holder.itemView.setOnClickListener(ClickDispatcher(holder, this@ThemeSettingFragment))
            // Every row gets the same width, crossAxisSize from the base fragment.
            holder.itemView.layoutParams.width = crossAxisSize
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as DialogBindingViewHolder
            val item = getItem(position)
            holder.binding.checkBoxModel =
                CheckBoxItem(
                    getString(item.title),
                    item.selected
                )
            // The click listener reads the bound item back from the tag
            holder.itemView.tag = item
            // Applies the model now, so the row shows the right title and check state before it is
            // measured.
            holder.binding.executePendingBindings()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
