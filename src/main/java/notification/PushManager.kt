package notification

import app.account.PersonalViewModel
import app.chat.receiver.NotifyStartCoroutine
import app.chat.receiver.ReceiverState
import app.post.FeedViewModel
import kotlinx.coroutines.launch
import nearby.MemberCenterViewModel

/**
 * The push side of the app: the view models that show pushed state while they live, and
 * [reconnect], called whenever the primary account changes (sign-in, switch, logout).
 */
class PushManager private constructor() {

    /**
     * Starts receiving again for the current primary account: the badges are read anew and the
     * receiver runs once more, unless it is running already.
     */
    fun reconnect() {
        ReceiverState.messageApi?.load()
        if (!ReceiverState.notifying) {
            ReceiverState.scope?.launch {
                NotifyStartCoroutine()
            }
        }
    }

    companion object {
        @JvmStatic
        val instance = PushManager()

        @JvmStatic
        var profileModel: FeedViewModel? = null

        @JvmStatic
        var mainModel: PersonalViewModel? = null

        @JvmStatic
        var chatModel: MemberCenterViewModel? = null
    }
}
