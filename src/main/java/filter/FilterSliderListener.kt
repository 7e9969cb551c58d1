package filter

import com.google.android.material.slider.Slider
import com.solranor.media.nvs.FilterDialogFragment

/** The strength slider of the filter dialog: a drag sets the chosen filter's strength (0 to 100 on the slider). */
class FilterSliderListener(private val fragment: FilterDialogFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (!fromUser) return
        fragment.viewModel.filterState.apply {
            val index = filterSame.indexOfFirst { it.selected }
            if (index < 0) return
            filterSame[index] = filterSame[index].copy(value = value / 100f)
            filtersLive.value = ArrayList(filterSame)
        }
    }
}
