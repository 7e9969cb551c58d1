/*
 * Drives the report options list. On creation it stores the content ID in a ReportRepository and
 * starts loading the options for the given scene. A click on an option records its ID in that
 * repository and emits a submitted event.
 */
package report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ResText
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.ReportOption
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import kotlinx.coroutines.launch

class ReportOptionsViewModel(
    private val reportScene: ResText,
    contentID: String
) : PermissionViewModel(), ItemListener {
    private val repository: ReportRepository by RepositoryLazy(
        ReportRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )
    val options: LiveData<List<ReportOption>> = repository.options
    val mutableSubmitted = MutableLiveData<SingleEvent<Unit>>()
    val submitted: LiveData<SingleEvent<Unit>> = mutableSubmitted

    init {
        repository.contentID = contentID
        viewModelScope.launch {
            repository.getOptions(reportScene)
        }
    }

    /**
     * Returns false, so the long press is not marked as handled.
     */
    override fun onItemLongClick(item: BaseHolderItem): Boolean {
        super.onItemLongClick(item)
        return false
    }

    override fun onItemClick(item: BaseHolderItem) {
        // The item's tag must be a ReportOption, and any other tag throws ClassCastException. The
        // stored ID is what this repository's commit later sends.
        val reportOption = (item.tag as ReportOption)
        repository.reportOptionID = reportOption.optionId
        mutableSubmitted.value = SingleEvent(Unit)
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {
    }
}
