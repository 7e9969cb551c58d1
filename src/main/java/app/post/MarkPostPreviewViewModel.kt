package app.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.MarkState
import app.model.Category
import kotlinx.coroutines.launch

abstract class MarkPostPreviewViewModel : BasePostViewModel() {
    override val postType: Category = Category.Type0
    abstract val markRepository: BaseMarkPostRepository

    /** The label that the mark setting view shows in its three texts; it holds the label's source. */
    @JvmField val label = MutableLiveData<LiveData<String>>()

    fun setMarkState(state: MarkState) {
        // Set before launching so the busy state shows at once; both flags clear only after the
        // setting call returns.
        checkableState.value = true
        viewModelScope.launch {
            markRepository.setting(state)
            checkable.value = false
            checkableState.value = false
        }
    }
}
