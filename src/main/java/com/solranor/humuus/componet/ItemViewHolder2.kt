/*
 * RecyclerView holder keeping the IndexBinding, whose root becomes the item view.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.IndexBinding

class ItemViewHolder2(val binding: IndexBinding) : RecyclerView.ViewHolder(binding.root)
