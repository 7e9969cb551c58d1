package app.post

import app.base.ui.SingleEvent

class FollowTopicJob(
    private val viewModel: TopicPostPreviewViewModel2
) {
    suspend fun run() {
        val result = viewModel.repository.followTopic()
        // Only true emits an event. Both false and null are silent.
        if (result == true) {
            viewModel.followResult.value = SingleEvent(Unit)
        }
    }
}
