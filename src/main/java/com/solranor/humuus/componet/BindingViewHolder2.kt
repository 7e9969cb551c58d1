/*
 * RecyclerView holder built around a VerticalBaseHolderBinding, using its root as the item view.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.VerticalBaseHolderBinding

open class BindingViewHolder2(
    val binding: VerticalBaseHolderBinding
) : RecyclerView.ViewHolder(binding.root)
