package app.shared.main.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list row that keeps the binding of its view. */
class ImageViewHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
