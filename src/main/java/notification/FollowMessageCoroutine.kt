package notification

import app.account.FollowRequester
import app.model.NotificationMessage
import app.util2.valuesToList
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FollowMessageCoroutine(
    private val viewModel: NotificationCenterViewModel,
    private val message: NotificationMessage,
    private val completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the reply item binding. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        this.viewModel.repository.apply {
            val account = this@FollowMessageCoroutine.message.account
            // Messages without an account are skipped.
            if (account != null) {
                val id = account.accountId
                // Matching messages are marked pending before the request is sent, so the list
                // updates at once.
                internalMessages.filter {
                    it.value.account?.accountId == id &&
                    it.value.actions.and(1) > 0
                }.forEach {
                    internalMessages[it.key] = it.value.copy(pending = true)
                }
                mutableMessages.value = mutableMessages.value?.replaceItems(internalMessages.valuesToList())
                FollowRequester().followOrUnfollow(account, null)
                // Once the request has ended, the buttons take taps again.
                internalMessages.filter { it.value.account?.accountId == id && it.value.pending }.forEach {
                    internalMessages[it.key] = it.value.copy(pending = false)
                }
                mutableMessages.value = mutableMessages.value?.replaceItems(internalMessages.valuesToList())
            }
        }
    }
}
