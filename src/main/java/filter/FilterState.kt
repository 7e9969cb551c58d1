package filter

import androidx.lifecycle.MutableLiveData
import avatar.AvatarViewModel

/** The camera filters on offer: the working list, edited in place, and the copy shown. */
class FilterState {
    val filterSame: MutableList<AvatarViewModel> = mutableListOf()
    val filtersLive = MutableLiveData<List<AvatarViewModel>>()
}
