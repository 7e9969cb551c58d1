/*
 * Binds a TextHolderItem to a submit button layout and, when the item is clickable, forwards click
 * and long click to the SelectionListener with index 0.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.SubmitButtonBinding

class ItemViewHolder(val binding: SubmitButtonBinding) : RecyclerView.ViewHolder(binding.root) {


    fun bind(item: TextHolderItem, listener: SelectionListener?) {
        binding.state = item
        if (item.clickable) {
            binding.submitButton.setOnClickListener(ItemClickListener(listener, item, 0))
            binding.submitButton.setOnLongClickListener(ItemLongClickListener(listener, item, 0))
        } else {
            // Listeners from an earlier bind of a recycled holder are not removed here; only the
            // clickable flags are cleared.
            binding.submitButton.isLongClickable = false
            binding.submitButton.isClickable = false
        }
        binding.executePendingBindings()
    }

}
