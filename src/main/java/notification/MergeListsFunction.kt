/*
 * Combines a message page, an enabled flag and a value into one untyped page, with the value first
 * when enabled.
 */
package notification

import app.model.NotificationMessage
import app.model.PageResult

internal object MergeListsFunction : Function3<PageResult<NotificationMessage>?, Boolean?, NotificationValue?, PageResult<Any>> {
    override fun invoke(
        messages: PageResult<NotificationMessage>?,
        enabled: Boolean?,
        value: NotificationValue?
    ): PageResult<Any> {
        val combined = ArrayList<Any>()
        if (enabled == true) {
            // A null value becomes NotificationValue(0, false), so an enabled header row is always
            // present.
            combined.add(value ?: NotificationValue(0, false))
        }
        messages?.items?.let { combined.addAll(it) }
        // With no messages page, a Success with hasMore true holds only the header, if any.
        return messages?.withItems(combined) ?: PageResult.Success(true, combined)
    }
}
