/*
 * Shows InternalMedia items in the checkable image layout. Rows are diffed by id plus content uri
 * for identity, and by full equality for contents. Each created holder's row click and each bound
 * item's uncheck button get a ClickDispatcher built from this adapter and, respectively, the
 * holder or the item.
 */
package gallery

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatcher

class CheckedMediaAdapter(private val fragment: Fragment, val viewModel: MediaListViewModel)
    : ListAdapter<InternalMedia, RecyclerView.ViewHolder>(object :DiffUtil.ItemCallback<InternalMedia>(){
    override fun areItemsTheSame(oldItem: InternalMedia, newItem: InternalMedia): Boolean =
            oldItem.id == newItem.id && oldItem.contentUri == newItem.contentUri

    override fun areContentsTheSame(oldItem: InternalMedia, newItem: InternalMedia): Boolean = oldItem == newItem
})
{

    interface ItemClickListener {
        fun onItemClick(holder: MediaViewHolder, media: InternalMedia)
    }

    var clickListener: ItemClickListener? = null
    // Holds whichever item was bound last, which is not necessarily the item a later click refers
    // to, since RecyclerView binds positions in any order.
    var currentItem: InternalMedia? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaViewHolder
        val item = getItem(position).also { this.currentItem = it }
        holder.itemBinding.apply {
            setFragment(this@CheckedMediaAdapter.fragment)
            setMediaItem(item)
            // A new dispatcher is set on every bind, so a reused holder's button carries the item
            // it now shows rather than the previous one.
            uncheckButton.setOnClickListener(ClickDispatcher(this@CheckedMediaAdapter, item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MediaViewHolder(parent).apply { itemView.setOnClickListener(ClickDispatcher(this@CheckedMediaAdapter, this)) }
    }

}
