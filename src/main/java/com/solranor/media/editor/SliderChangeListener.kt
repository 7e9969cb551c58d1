package com.solranor.media.editor

import com.google.android.material.slider.Slider
import com.solranor.media.edit.ImagesEditFragment

/** Moving the slider sets the chosen filter's strength; it is applied when the slider is let go. */
class SliderChangeListener(private val fragment: ImagesEditFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) fragment.timelineViewModel.filterState().setIntensity(value / 100f)
    }
}
