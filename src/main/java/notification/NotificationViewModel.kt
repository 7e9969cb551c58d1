package notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.ViewModel
import app.data.factory.ReflectiveRepositoryFactory

/**
 * The "Messages" tab: the badges of its two tabs and the tab to show (0 notifications, 1 chats).
 */
class NotificationViewModel : ViewModel() {
    private val repository: NotificationRepository by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    /** Badges of tab 0 (notification center and follow requests) and tab 1 (chats). */
    val capturableData: LiveData<List<NotificationValue?>> = MediatorLiveData<List<NotificationValue?>>().apply {
        val update = { _: Any? ->
            val center = listOfNotNull(repository.notificationCenter.value, repository.followRequests.value)
            val chats = repository.notificationMap.value?.values.orEmpty() +
                    listOfNotNull(repository.getStrangerNotifications().value)
            value = listOf(sum(center), sum(chats))
        }
        addSource(repository.notificationCenter, update)
        addSource(repository.followRequests, update)
        addSource(repository.notificationMap, update)
        addSource(repository.getStrangerNotifications(), update)
    }

    /** The tab to show next. */
    val navAction = MutableLiveData<Int>()

    private fun sum(values: Collection<NotificationValue>): NotificationValue? =
        if (values.isEmpty()) null else NotificationValue(values.sumOf { it.count }, values.any { it.weak })
}
