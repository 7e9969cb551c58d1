package gallery

import android.view.View

/**
 * Click on a grid cell: kind 0 is its check box, which adds the item to the selection or takes it
 * out; kind 1 is the cell itself, handed to the adapter's [MediaItemListener].
 */
class MediaClickListener(
    private val adapter: MediaListAdapter,
    private val holder: MediaItemViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> adapter.viewModel.onMediaClicked(holder.item)
            else -> adapter.listener?.onMediaClick(holder)
        }
    }
}
