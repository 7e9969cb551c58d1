/*
 * Lets the user drag media rows left or right to reorder them, with swiping turned off. Each drag
 * step is applied to the view model as a chain of adjacent swaps, and the move is always reported
 * as accepted.
 */
package gallery

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util2.Logger2

class MediaMoveCallback(private val viewModel: MediaListViewModel) : ItemTouchHelper.Callback() {
    private val logger = Logger2("CheckMediaListItemCallback")

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )

    /**
     * Dragging from 4 to 1 runs the second loop with i = 4, 3, 2. It swaps (4,3), (3,2) and (2,1),
     * so the item lands at 1 and the items that were at 1..3 each shift down by one. Dragging from
     * 2 to 5 runs the first loop with (2,3), (3,4), (4,5).
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos : Int = target.adapterPosition
        // Move the item one step at a time by swapping it with its neighbour
        if (fromPos < toPos) {
            for (i in fromPos until toPos)
                viewModel.swapMedia(i, i + 1)
        } else {
            for (i in fromPos downTo toPos + 1)
                viewModel.swapMedia(i, i - 1)
        }
        return true
    }

    /**
     * The swipe flags are 0, so no swipe direction is enabled and there is nothing to handle.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { }

}
