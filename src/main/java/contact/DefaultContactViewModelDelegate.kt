/*
 * Gives ContactWithRecommendViewModelDelegate a click handler that follows or unfollows a
 * recommended account through a RecommendSceneViewModel.
 */
package contact

import androidx.annotation.StringRes
import app.api.RecommendApi
import app.base.ui.PermissionViewModel

class DefaultContactViewModelDelegate(
    val view: PermissionViewModel,
    recommendApi: RecommendApi,
    val recommendSource: RecommendSceneViewModel = RecommendSceneViewModel(recommendApi),
    @StringRes
    titleResId: Int,
    mapUploadState: Boolean = true
) : ContactWithRecommendViewModelDelegate(
    recommendSource,
    view,
    titleResId = titleResId,
    mapUploadState = mapUploadState
) {
    override suspend fun onContactClick(item: AccountHolderItem) {

    }

    override suspend fun onRecommendClick(item: AccountHolderItem) {
        // A selected button sends false and an unselected one sends true, so each click toggles
        // the follow state.
        recommendSource.follow(item.toAccountSimple(), !item.buttonSelected)
    }
}
