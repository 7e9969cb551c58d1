/*
 * Shows the gallery's InternalMedia list in MediaItemViewHolder rows. Each bind marks the row
 * selected from the view model and loads a cached thumbnail or the item's own uri. It wires the
 * checkbox and the row to MediaClickListener. It also subscribes the holder to the selection
 * LiveData and to the add and submit limits for the item's mime type. Recycling removes the same
 * observers, so a holder only follows the view model while it shows an item.
 */
package gallery

import android.content.ContentUris
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.componet.loadImage

class MediaListAdapter(private val fragment: Fragment, internal val viewModel: MediaListViewModel, private val itemMode: Int?, internal val listener: MediaItemListener?)
    : ListAdapter<InternalMedia, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<InternalMedia>() {

    override fun areItemsTheSame(oldItem: InternalMedia, newItem: InternalMedia): Boolean =
            oldItem.id == newItem.id && oldItem.contentUri == newItem.contentUri

    override fun areContentsTheSame(oldItem: InternalMedia, newItem: InternalMedia): Boolean =
            oldItem == newItem

}) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MediaItemViewHolder
        val item = getItem(position)

        val thumbnailMap = this@MediaListAdapter.viewModel.transcodeCache
        // Membership uses InternalMedia equality, so the row shows as selected only if an entry
        // with identical properties is in selectedMediaView.
        val checked = viewModel.selectedMediaView.contains(item)
        holder.selected = checked
        holder.item = item
        holder.binding.setMedia(item)
        // Prefer a cached thumbnail over the original content uri
        val uri = ContentUris.withAppendedId(item.contentUri, item.id)
        // The cache is keyed by the id-appended uri. An entry for id 42 is found only under the
        // collection uri with 42 appended. A miss loads that same uri.
        val thumbnail = thumbnailMap[uri] ?: uri
        holder.binding.photo.loadImage(this@MediaListAdapter.fragment, thumbnail, loadSize = holder.itemPosition)

        // Handle checkbox click
        holder.binding.checkbox.setOnClickListener(MediaClickListener(this@MediaListAdapter, holder, 0))

        // The checkbox and the whole row share the listener type; the trailing 0 or 1 is what
        // tells their clicks apart.
        holder.itemView.setOnClickListener(MediaClickListener(this@MediaListAdapter, holder, 1))
        holder.binding.checkbox.setChecked(false, false)
        // Re-register the observers for this holder; the type-specific ones depend on the mime type
        viewModel.selection.apply {
            // A reused holder may have been bound to an item of another mime type, so every
            // type-specific observer is dropped before the new ones are added. Otherwise it would
            // keep reacting to the old type's limits.
            removeObserver(holder.onChildrenChanged)
            viewModel.canAddGifs.removeObserver(holder.onVisibilityChanged)
            viewModel.canAddVideos.removeObserver(holder.onVisibilityChanged)
            viewModel.canAddImages.removeObserver(holder.onVisibilityChanged)
            viewModel.gifSubmittable.removeObserver(holder.onLoadingChanged)
            viewModel.videoSubmittable.removeObserver(holder.onLoadingChanged)
            viewModel.imageSubmittable.removeObserver(holder.onLoadingChanged)
            // Re-adding after removal keeps exactly one selection observer per holder, with the
            // fragment as its lifecycle owner.
            observe(this@MediaListAdapter.fragment, holder.onChildrenChanged)
        }

        // Mime types of none of the gallery's types get no visibility or loading observers.
        viewModel.limitsOf(item.mineType)?.let { (canAdd, submittable) ->
            canAdd.observe(fragment, holder.onVisibilityChanged)
            submittable.observe(fragment, holder.onLoadingChanged)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MediaItemViewHolder(parent, itemMode)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder)
    {
        // Mirrors the removals done in onBindViewHolder, so a holder waiting in the pool receives
        // no LiveData updates.
        holder as MediaItemViewHolder
        viewModel.selection.removeObserver(holder.onChildrenChanged)
        viewModel.canAddGifs.removeObserver(holder.onVisibilityChanged)
        viewModel.canAddVideos.removeObserver(holder.onVisibilityChanged)
        viewModel.canAddImages.removeObserver(holder.onVisibilityChanged)
        viewModel.gifSubmittable.removeObserver(holder.onLoadingChanged)
        viewModel.videoSubmittable.removeObserver(holder.onLoadingChanged)
        viewModel.imageSubmittable.removeObserver(holder.onLoadingChanged)
    }



}
