package app.chat.receiver

import kotlinx.coroutines.CoroutineScope
import notification.NotificationRepository

/**
 * Shared state of the message receiver: the scope it runs in and the badge repository it feeds,
 * both set by the home screen while it lives, and whether a pull is running.
 */
object ReceiverState {
    var scope: CoroutineScope? = null
    var messageApi: NotificationRepository? = null
    @Volatile
    var notifying = false

    /** Set when a pull is asked for while one runs: that pull runs once more. */
    @Volatile
    var pullAgain = false

    /** The key of the last confirmed pull, per account id. */
    val lastKeys = HashMap<Long, String?>()
}
