package notification

import app.account.FollowRequester
import app.model.NotificationMessage
import app.util2.valuesToList

class FollowMessageCoroutine(private val viewModel: NotificationCenterViewModel, private val message: NotificationMessage) {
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
            }
        }
    }
}
