package com.solranor.humuus.componet

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter base class for presenting List data in a RecyclerView, including computing diffs between
 * Lists on a background thread.
 */
abstract class ListDiffAdapter<T : Any?, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>):
    RecyclerView.Adapter<VH>() {
    val differ: AsyncListDiffer<T>
    /**
     * Initialized before the init block registers it, because Kotlin runs property initializers
     * and init blocks in textual order.
     */
    protected val listListener: AsyncListDiffer.ListListener<T> = CurrentListChangeListener(this)

    init {
        differ = AsyncListDiffer<T>(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).build()
        )
        differ.addListListener(listListener)
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     * data set.
     * @return The data at the specified position.
     */
    fun getItem(position: Int): T {
        // Reads the differ's current list and throws IndexOutOfBoundsException for positions
        // outside it.
        return differ.currentList[position]
    }

    /** The list the differ last committed. */
    val currentList: List<T>
        get() = differ.currentList

    override fun getItemCount(): Int {
        // The count follows the list the differ last committed, not one still being diffed.
        return differ.currentList.size
    }
}
