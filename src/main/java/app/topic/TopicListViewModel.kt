/*
 * Holds a mutable LiveData of TopicBo values wrapped in SingleEvent, which observers read.
 */
package app.topic

import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.model.TopicBo

class TopicListViewModel : PermissionViewModel() {
    val topics = MutableLiveData<SingleEvent<TopicBo>>()
}
