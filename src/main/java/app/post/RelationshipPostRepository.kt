/*
 * Keeps the list loaded by `PostLikesRequest`. A refresh starts from the `offsetID` given at
 * construction, while paging sends no offset. Relationship events are handled by the base class
 * first. A `FlagTwo` removal then drops that account's items from the list.
 */
package app.post

import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.PostLikesRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RelationshipPostRepository(val offsetID: String) : BasePostRepository() {

    override suspend fun fetchPosts() {
        loadPosts(true, PostLikesRequest(isRefresh = false))
    }

    override suspend fun setRefreshing(refresh: Boolean) {
        // A non-forced call only loads when the list is still empty.
        if (refresh || items2.isEmpty()) {
            loadPosts(false, PostLikesRequest(isRefresh = true, offset = offsetID))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(relationshipEvent: RelationshipEvent) {
        // The base handling runs for every event before this class filters for its own case.
        super.onEvent(relationshipEvent)
        if (relationshipEvent.flag != ActionFlag.FlagTwo) return
        if (relationshipEvent.added) return

        // The account's id is passed here, so every item matched by it is removed at once.
        removeItemsByPostIdAll(relationshipEvent.account.accountId)
    }
}
