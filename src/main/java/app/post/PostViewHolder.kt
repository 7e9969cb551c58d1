/*
 * Holds one sticker item binding plus a mutable selected flag that starts as false.
 */
package app.post

import androidx.recyclerview.widget.RecyclerView
import app.databinding.StickerBinding

class PostViewHolder(val binding: StickerBinding) : RecyclerView.ViewHolder(binding.root) {
    var selected = false
}
