package filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import avatar.AvatarViewModel
import com.otaliastudios.cameraview.filter.Filters
import com.solranor.imgs.R
import java.util.Locale

/**
 * The filters of the camera filter dialog: one per filter the camera offers, "None" first and
 * chosen, each at half strength.
 */
class FilterViewModel : ViewModel() {
    val filterState = FilterState()
    val filters: LiveData<List<AvatarViewModel>> = filterState.filtersLive

    init {
        Filters.values().forEach {
            val name = if (it == Filters.NONE) "None"
            else it.name.lowercase(Locale.US).replace('_', ' ').replaceFirstChar { c -> c.titlecase(Locale.US) }
            filterState.filterSame += AvatarViewModel(
                it.ordinal, name, if (it == Filters.NONE) "None" else it.name,
                R.drawable.humuus_icon_filter_edit, 0.5f, it == Filters.NONE
            )
        }
        filterState.filtersLive.value = ArrayList(filterState.filterSame)
    }
}
