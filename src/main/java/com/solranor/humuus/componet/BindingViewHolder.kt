/*
 * Holds a generated data binding so its root view serves as a RecyclerView item.
 */
package com.solranor.humuus.componet

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<T : ViewDataBinding>(val binding: T)
    : RecyclerView.ViewHolder(binding.root) {
}
