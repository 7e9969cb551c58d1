/*
 * Callbacks for a click and a long click on a media row, each receiving that row's holder.
 */
package gallery

interface MediaItemListener {
    fun onMediaClick(viewHolder: MediaItemViewHolder);
    fun onMediaLongClick(viewHolder: MediaItemViewHolder);
}
