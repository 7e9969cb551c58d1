/*
 * Routes contact-row and recommendation-row button taps to their repositories, passing the shared
 * item map on to the base delegate.
 */
package contact

import com.solranor.imgs.R

class ContactRecommendViewModelDelegate2 (
    val contactViewModel: BaseContactViewModel,
    val followRepository: BaseFollowRepository,
    contactHolderItems: LinkedHashMap<Any, Any>,
    val recommendRepository: RecommendSceneViewModel = RecommendSceneViewModel()
) :ContactWithRecommendViewModelDelegate(
    recommendRepository, contactViewModel, followRepository, contactHolderItems, recommendOnly = false) {
    override suspend fun onContactClick(item: AccountHolderItem) {
        // The followers list's Delete button (after DeleteWarningDialog) removes the follower.
        if (item.buttonLabelRes == R.string.humuus_delete && followRepository is FollowerRepository) {
            followRepository.deleteFollower(item.toAccountSimple())
            return
        }
        // The follow state is toggled: a selected button sends follow with false, and an
        // unselected one sends true.
        followRepository.follow(item.toAccountSimple(), !item.buttonSelected)
    }

    override suspend fun onRecommendClick(item: AccountHolderItem) {
        recommendRepository.follow(item.toAccountSimple(), !item.buttonSelected)
    }
}
