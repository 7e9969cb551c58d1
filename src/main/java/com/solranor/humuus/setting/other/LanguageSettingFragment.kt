/*
 * Shows the language choices as check-box rows and hands row clicks to the fragment. getViewModel
 * passes the LanguageSettingViewModel from the viewModels delegate to BaseSettingListFragment.
 * After the base setup, onActivityCreated puts a LanguageAdapter on the list and adds side
 * padding. Each LanguageItem is shown as a CheckBoxItem built from its title resource and its
 * selected flag.
 */
package com.solranor.humuus.setting.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import othersettings.LanguageItem
import othersettings.LanguageSettingViewModel
import app.util2.getDimensionPixelSize2

/**
 * 語言選項介面。
 */
class LanguageSettingFragment : BaseSettingListFragment<LanguageSettingViewModel>() {

    @JvmField
    val viewModel = viewModels<LanguageSettingViewModel>()

    override fun getViewModel(): LanguageSettingViewModel {
        return viewModel.value
    }

    /**
     * Lazy because requireContext() needs an attached fragment; it is used as the left and right
     * padding of the list.
     */
    private val horizontalPadding: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = LanguageAdapter()
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).apply {
            // Top and bottom padding are kept as they are; only the sides are replaced.
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            // With clipToPadding off, rows scroll through the side padding instead of being cut at
            // its edge.
            clipToPadding = false
        }
    }

    /**
     * 只是單純的選項清單。
     */
    inner class LanguageAdapter : ListAdapter<LanguageItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<LanguageItem>() {

        override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Rows match by title resource, so when the selected flag of the same language changes,
         * the row is updated in place rather than replaced.
         */
        override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            return oldItem.title == newItem.title
        }
    }) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dialogBindingViewHolder = holder as DialogBindingViewHolder
            // title is a string resource id, resolved with getString at bind time.
            val languageOption = getItem(position)
            dialogBindingViewHolder.binding.checkBoxModel =
                    CheckBoxItem(getString(languageOption.title), languageOption.selected)
            // The click listener is set once per holder in onCreateViewHolder, so it cannot
            // capture an item; the tag keeps the item currently bound to this row on its view.
            dialogBindingViewHolder.itemView.tag = languageOption
            dialogBindingViewHolder.binding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val dialogBindingViewHolder = DialogBindingViewHolder(CheckBoxHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            dialogBindingViewHolder.itemView.setOnClickListener(ClickDispatcher(dialogBindingViewHolder, this@LanguageSettingFragment))
            // Each row gets the fixed width crossAxisSize, replacing the width from the inflated
            // layout.
            dialogBindingViewHolder.itemView.layoutParams.width = crossAxisSize
            return dialogBindingViewHolder
        }
    }

    companion object{
        const val ZERO_INDEX=0
    }
}
