/*
 * Holds an ItemDetailBinding and uses its root view as the row.
 */
package app.post

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDetailBinding

class PostPreviewViewHolder(
    val binding: ItemDetailBinding
) : RecyclerView.ViewHolder(binding.root)
