/*
 * Follows one post through the repository and keeps checkableState true while the call runs. It
 * then emits a one-time message event chosen from the response.
 */
package app.post

import app.base.ui.SingleEvent
import app.util2.getIntOrNull
import com.solranor.imgs.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FollowPostJob(
    private val viewModel: BasePostViewModel,
    private val postID: String,
    private val completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the post header binding. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.checkableState.value = true
        val follow = viewModel.repository.fetchPostJson(postID, true)
        viewModel.checkableState.value = false

        // A null response emits no event.
        if (follow == null) return
        val result = follow.getIntOrNull("result")

        // A result of 0 picks the followed text; any other value, or a missing result field, picks
        // the applying text.
        val message = if (result == 0) R.string.humuus_followed else R.string.humuus_applying
        viewModel.countEvent.value = SingleEvent(message)
    }
}
