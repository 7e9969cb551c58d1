package com.solranor.humuus.componet

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.util2.Logger2

/**
 * A [ListUpdateCallback] that dispatches changes to the Adapter. An insertion at the start of a
 * list that otherwise holds a single item notifies a change of the whole data set.
 */
class AdapterListUpdateCallback(private val adapter: RecyclerView.Adapter<*>) :
    ListUpdateCallback {
    private val TAG = Logger2("AdapterListUpdateCallback")

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        // By the time this is called, itemCount already includes the inserted rows. So this
        // matches inserting before a list that held exactly one item, which triggers a full rebind
        // instead of a ranged insert.
        if (position == 0 && adapter.itemCount - count == 1) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeInserted(position, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }
}
