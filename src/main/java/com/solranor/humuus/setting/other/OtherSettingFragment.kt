/*
 * Lists the other settings as rows and opens the language or theme page when the view model asks
 * for it. The KeyPopup view model comes from the viewModels delegate and is given to
 * BaseSettingListFragment through getViewModel. onActivityCreated sets an OtherAdapter on the list
 * and observes languageEvent and themeEvent, each mapped to one navigation action. Every row binds
 * the view model, its BaseHolderItem and the fragment into a VerticalBaseHolderBinding.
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
import app.base.ui.SingleEventObserver
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.setting.BaseSettingListFragment
import com.solranor.imgs.R
import app.databinding.VerticalBaseHolderBinding
import preferences.KeyPopup
import app.util2.findNavController2

/**
 * 其他設定介面。
 */
class OtherSettingFragment : BaseSettingListFragment<KeyPopup>() {

    override fun getViewModel(): KeyPopup {
        return settingViewModel
    }

    private val settingViewModel by viewModels<KeyPopup>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = OtherAdapter()
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again for a new view.
        settingViewModel.languageEvent.observe(viewLifecycleOwner, SingleEventObserver { findNavController2().navigate(R.id.humuus2LanguageSettingAction) })
        settingViewModel.themeEvent.observe(viewLifecycleOwner, SingleEventObserver { findNavController2().navigate(R.id.humuus2ThemeSettingAction) })
    }

    inner class OtherAdapter : ListAdapter<BaseHolderItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<BaseHolderItem>() {
        /**
         * Relies on BaseHolderItem's equals to decide whether a row must be rebound.
         */
        override fun areContentsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Rows keep their identity through their value, so an item with the same value but changed
         * fields updates the existing row.
         */
        override fun areItemsTheSame(oldItem: BaseHolderItem, newItem: BaseHolderItem): Boolean {
            return oldItem.value == newItem.value
        }
    }) {
        // Only one view type is used, so every holder here is the BindingViewHolder2 made in
        // onCreateViewHolder.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as BindingViewHolder2).binding
            val settingItem = getItem(position)
            binding.firstModel = settingViewModel
            binding.secondModel = settingItem
            // The fragment is passed to the layout together with the view model and the item, and
            // executePendingBindings then applies all three at once.
            binding.fragment = this@OtherSettingFragment
            binding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding = VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            itemBinding.root.minimumWidth = crossAxisSize
            // Giving the row binding the view lifecycle owner lets LiveData used in its layout
            // update the row while the view lives.
            itemBinding.lifecycleOwner = this@OtherSettingFragment.viewLifecycleOwner
            return BindingViewHolder2(itemBinding)
        }
    }

    companion object{
        const val ZERO_INDEX=0
    }
}
