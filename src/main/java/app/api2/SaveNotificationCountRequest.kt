/*
 * Builds a push request that saves count at /config/save_notification_count.
 */
package app.api2

class SaveNotificationCountRequest(count: Int): PushRequest() {
    override fun getPath(): String {
        return "/config/save_notification_count"
    }

    init {
        params.put("count", count)
    }
}
