/*
 * Routes button clicks on recommendation items and contact items to follow toggles, passing the
 * inverse of the item's buttonSelected. A selected button therefore asks to unfollow and an
 * unselected one asks to follow. Recommendation clicks go through recommendRepository and contact
 * clicks through followRepository.
 */
package contact

class FollowingRecommendViewModelDelegate @JvmOverloads constructor(
    val contactViewModel: BaseContactViewModel,
    val followRepository: BaseFollowRepository,
    contactHolderItems: LinkedHashMap<Any, Any>,
    val recommendRepository: RecommendSceneViewModel = RecommendSceneViewModel(),
    recommendOnly: Boolean = true,
): ContactWithRecommendViewModelDelegate(
    recommendRepository,
    contactViewModel,
    followRepository,
    contactHolderItems,
    recommendOnly = recommendOnly
) {
    override suspend fun onRecommendClick(item: AccountHolderItem) {
        recommendRepository.follow(item.toAccountSimple(), !item.buttonSelected)
    }

    override suspend fun onContactClick(item: AccountHolderItem) {
        followRepository.follow(item.toAccountSimple(), !item.buttonSelected)
    }
}
