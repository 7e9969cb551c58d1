/*
 * Asks the repository to follow the topic and fires a one-time followResult event on the view
 * model only when the call reports true.
 */
package app.post

import app.base.ui.SingleEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FollowTopicJob(
    private val viewModel: TopicPostPreviewViewModel2,
    private val completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the topic header bindings. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val result = viewModel.repository.followTopic()
        // Any result other than true is ignored.
        if (result == true) {
            viewModel.followResult.value = SingleEvent(Unit)
        }
    }
}
