/*
 * On a tap, takes the filter at the holder's current adapter position and finds the
 * ImagesEditFragment hosting the tapped view. It marks that filter chosen in the fragment's
 * TimelineViewModel, then reapplies filtering to the timelines. applyFilter reads the selection
 * that selectFilter has just set.
 */
package com.solranor.media.editor

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarViewModel
import androidx.fragment.app.FragmentManager
import com.solranor.media.edit.ImagesEditFragment

/** A tap on a filter of the multi-image editor chooses it for every image. */
class FilterClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: ListAdapter<AvatarViewModel, *>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // While the holder is unbound or being removed, its position is NO_POSITION; getOrNull
        // then returns null and the tap is ignored.
        val item = adapter.currentList.getOrNull(holder.bindingAdapterPosition) ?: return
        val fragment = FragmentManager.findFragment<ImagesEditFragment>(v)
        // selectFilter only rebuilds the item list; applyFilter is the step that changes the
        // timelines and publishes the list.
        fragment.timelineViewModel.filterState().selectFilter(item.keyValue)
        fragment.timelineViewModel.applyFilter()
    }
}
