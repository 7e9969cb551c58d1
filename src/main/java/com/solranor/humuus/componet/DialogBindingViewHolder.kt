/*
 * Holds a checkbox row binding, whose root becomes the item view.
 */
package com.solranor.humuus.componet

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckBoxHolderBinding

class DialogBindingViewHolder(val binding: CheckBoxHolderBinding): RecyclerView.ViewHolder(binding.root)
