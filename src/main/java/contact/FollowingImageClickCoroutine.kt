/*
 * Removes the clicked item's account from the delegate's recommendation repository when invoked.
 */
package contact

internal class FollowingImageClickCoroutine(
    private val delegate: FollowingRecommendViewModelDelegate,
    private val item: AccountHolderItem
) {
    suspend fun invoke() {
        delegate.recommendRepository.removeAccount(item.accountID)
    }
}
