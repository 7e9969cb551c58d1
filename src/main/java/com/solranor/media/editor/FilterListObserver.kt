package com.solranor.media.editor

import androidx.lifecycle.Observer
import avatar.AvatarViewModel
import com.solranor.media.edit.ImagesEditFragment
import kotlinx.android.synthetic.main.humuus_images_edit_frag.recyclerView
import kotlinx.android.synthetic.main.humuus_images_edit_frag.slider

/** Shows the multi-image editor's filters; the slider shows the chosen one's strength, in percent. */
class FilterListObserver(private val fragment: ImagesEditFragment) : Observer<List<AvatarViewModel>> {
    override fun onChanged(value: List<AvatarViewModel>) {
        fragment.filterAdapter.submitList(value)
        if (fragment.recyclerView.adapter == null) fragment.recyclerView.adapter = fragment.filterAdapter
        val chosen = value.firstOrNull { it.selected && it.keyValue != TimelineViewModel.NONE }
        fragment.slider.isEnabled = chosen != null
        // The slider steps by whole percents.
        if (chosen != null) fragment.slider.value = Math.round(chosen.value * 100).toFloat().coerceIn(fragment.slider.valueFrom, fragment.slider.valueTo)
    }
}
