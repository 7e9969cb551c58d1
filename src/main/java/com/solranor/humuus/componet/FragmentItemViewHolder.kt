/*
 * Binds an account contact row by handing the fragment, listener and item to the layout's binding
 * variables, then setting up click handling on the row and three controls from the item's flags.
 * Each clickable part gets an ItemActionClickListener with its own index, 0 for the row, 1 for
 * submit, 2 for the logo and 3 for the action button, so one listener can tell which was tapped. A
 * set pending flag removes that control's listener and disables it.
 */
package com.solranor.humuus.componet

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import contact.AccountHolderItem
import contact.ContactActionListener
import app.databinding.AccountContractHolderBinding

class FragmentItemViewHolder(val binding: AccountContractHolderBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(fragment: Fragment?,
             listener: ContactActionListener?,
             item: AccountHolderItem) {
        binding.fragment = fragment
        binding.callbackHandler = listener
        binding.eventHandler = item
        // Both branches set the listener and clickability, because holders are recycled and a row
        // would otherwise keep the previous item's handler or state.
        if (item.itemClickable) {
            binding.root.setOnClickListener(ItemActionClickListener(listener, item, 0))
            binding.root.isClickable = true
        } else {
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        }
        if (item.buttonPending) {
            binding.submitButton.setOnClickListener(null)
            binding.submitButton.isClickable = false
            binding.submitButton.isEnabled = false
        } else {
            binding.submitButton.setOnClickListener(ItemActionClickListener(listener, item, 1))
            binding.submitButton.isClickable = true
            binding.submitButton.isEnabled = true
        }
        if (item.imageButtonPending) {
            binding.logoImage.setOnClickListener(null)
            binding.logoImage.isClickable = false
            binding.logoImage.isEnabled = false
        } else {
            binding.logoImage.setOnClickListener(ItemActionClickListener(listener, item, 2))
            binding.logoImage.isClickable = true
            binding.logoImage.isEnabled = true
        }
        if (item.textButtonPending) {
            binding.actionButton.setOnClickListener(null)
            binding.actionButton.isClickable = false
            binding.actionButton.isEnabled = false
        } else {
            binding.actionButton.setOnClickListener(ItemActionClickListener(listener, item, 3))
            binding.actionButton.isClickable = true
            binding.actionButton.isEnabled = true
        }
        // Applies the bindings now rather than on the next frame, so a recycled row never shows
        // the old item's values.
        binding.executePendingBindings()
    }
}
