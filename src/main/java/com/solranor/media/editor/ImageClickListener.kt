package com.solranor.media.editor

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.solranor.humuus.Resource
import com.solranor.media.edit.ImagesEditFragment

/** A tap on a page of the multi-image editor opens that image in the single-image editor. */
class ImageClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: RecyclerView.Adapter<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        if (position !in 0 until adapter.itemCount) return
        val fragment = FragmentManager.findFragment<ImagesEditFragment>(v)
        val timeline = fragment.timelineViewModel.timelines[position]
        fragment.sharedEditViewModel.mutableImageEdit.value = Resource(timeline)
    }
}
