/*
 * Exposes a category's notification settings as a flat list of rows and sends changes back to the
 * server. OptionItemMapper turns the repository's LiveData into title and option rows, and init
 * starts the load in viewModelScope. setOption first updates the stored setting and republishes it
 * so that the rows recompute, and then it posts the new value.
 */
package setting.notification

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.base.ui.ItemListSource
import app.base.ui.PermissionViewModel
import kotlinx.coroutines.launch
import app.model.NotificationBo
import app.event.Http
import app.api2.NotificationSettingRequest

class NotificationOptionViewModel(category: String) : PermissionViewModel(), ItemListSource<Any> {
    private val repository = NotificationOptionRepository(category)
    /**
     * This is recomputed on every publish of notificationsData, so the selection follows the
     * stored value.
     */
    internal val options = Transformations.map(repository.notificationsData, OptionItemMapper())

    init {
        viewModelScope.launch {
            // Any exception of the load is swallowed, the checked JSONException of a body that does
            // not parse among them.
            try {
                repository.getNotification()
            } catch (ignorable: Exception) {
                // a failed load leaves the list unchanged
            }
        }
    }

    fun setOption(option: NotificationOption) {
        viewModelScope.launch {
            val name = option.name
            val value = option.option.value
            repository.notifications.apply {
                // Settings are matched by name; an unknown name skips the local update, but the
                // request below is still sent.
                val pos = indexOfFirst { it.name == name }
                if (pos >= 0) {
                    set(pos, get(pos).copy(value = value))
                    repository.mutableNotifications.value = ArrayList(repository.notifications)
                }
            }

            // The result is ignored, so a failed post leaves the local change in place.
            Http.postForString(NotificationSettingRequest(repository.category, name, value))
        }
    }

    override fun getItems(): LiveData<List<Any>> {
        return options
    }


    /**
     * Each setting becomes one NotificationTitle followed by one NotificationOption per option; a
     * setting with three options yields four rows, and the option whose value equals the setting's
     * value is selected.
     */
    private class OptionItemMapper : Function<List<NotificationBo>, List<Any>> {
        override fun apply(input: List<NotificationBo>): List<Any> {
            val list = arrayListOf<Any>()
            for (notification: NotificationBo in input) {
                list.add(NotificationTitle(notification.title))
                for (option: NotificationBo.OptionBo in notification.options) {
                    list.add(NotificationOption(notification.name, option, option.value == notification.value))
                }
            }

            return list
        }

    }
}
