/*
 * Holds a text-only binding, whose root becomes the item view.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextOnlyBinding

class LabelBindingViewHolder(val binding: TextOnlyBinding): RecyclerView.ViewHolder(binding.root)
