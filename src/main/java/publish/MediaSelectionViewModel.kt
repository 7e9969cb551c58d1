/*
 * Holds the chosen media ids and a one-shot event carrying the selected account, with permission
 * handling inherited.
 */
package publish

import androidx.lifecycle.MutableLiveData

import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.model.AccountSimpleBo

class MediaSelectionViewModel : PermissionViewModel() {
    var selectedIds: Set<Long>? = null
    val selectionEvent = MutableLiveData<SingleEvent<AccountSimpleBo>>()
}
