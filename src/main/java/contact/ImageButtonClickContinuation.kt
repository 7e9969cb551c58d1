/*
 * Removes the tapped account from the delegate's recommendation repository.
 */
package contact

suspend fun ContactRecommendViewModelDelegate2.imageButtonClick(item: AccountHolderItem) {
    recommendRepository.removeAccount(item.accountID)
}
