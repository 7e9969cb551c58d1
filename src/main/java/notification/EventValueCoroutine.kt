/*
 * Copies an event's value into the view model's isPrivate field.
 */
package notification

import app.api.ValueEvent

class EventValueCoroutine(private val viewModel: NotificationCenterViewModel) {
    fun run(event: ValueEvent) {
        this.viewModel.isPrivate.value = event.value
    }
}
