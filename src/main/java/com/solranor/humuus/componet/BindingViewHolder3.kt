/*
 * Holds a vertical text fragment binding, whose root becomes the item view.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.VerticalTextFragmentBinding

class BindingViewHolder3(val binding: VerticalTextFragmentBinding): RecyclerView.ViewHolder(binding.root)
