/*
 * Holds one row of the checkable image layout. It is inflated from the parent's context without
 * being attached, and the binding is kept for the adapter to fill.
 */
package gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckableImageBinding

class MediaViewHolder(group: ViewGroup,
    val itemBinding: CheckableImageBinding = CheckableImageBinding.inflate(LayoutInflater.from(group.context), group, false))
: RecyclerView.ViewHolder(itemBinding.root)
