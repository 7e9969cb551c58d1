/*
 * Delegate for a recommendation list built on one account's following query. Contact clicks do
 * nothing, and recommendation clicks switch the follow state.
 */
package contact

import app.base.ui.PermissionViewModel
import com.solranor.imgs.R

class RecommendLoadCoroutine(
    accountId: Long,
    viewModel: PermissionViewModel,
    val recommendRepository: FollowingListQueryFactory = FollowingListQueryFactory(
        accountId
    ),
) : ContactWithRecommendViewModelDelegate(
    recommendRepository,
    viewModel,
    titleResId = R.string.humuus_recommend,
    recommendOnly = false
) {

    override suspend fun onContactClick(item: AccountHolderItem) {
    }

    override suspend fun onRecommendClick(item: AccountHolderItem) {
        // Follows when the button is not selected, and unfollows when it is.
        recommendRepository.follow(item.toAccountSimple(), !item.buttonSelected)
    }

}
