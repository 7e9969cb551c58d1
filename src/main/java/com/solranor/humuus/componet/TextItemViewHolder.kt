/*
 * Binds a TextHolderItem to a vertical text row, attaching click and long-click listeners with
 * index 1 only for clickable items.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.VerticalTextHolderBinding

class TextItemViewHolder(val binding: VerticalTextHolderBinding)
    : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TextHolderItem, listener: SelectionListener?) {
        binding.item = item
        if (item.clickable) {
            binding.root.setOnClickListener(ItemClickListener(listener, item, 1))
            binding.root.setOnLongClickListener(ItemLongClickListener(listener, item, 1))
        } else {
            binding.root.isLongClickable = false
            binding.root.isClickable = false
        }
        // Runs the bindings at once, so the row shows this item before it is drawn.
        binding.executePendingBindings()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
