package contact

/** Someone's followers: the rows and clicks of FollowerViewModel2, over that account's FollowerRepository. */
class AccountContactViewModel(accountId: Long) : FollowerViewModel2(accountId) {
    override fun createRepository(accountId: Long): BaseFollowRepository = FollowerRepository(accountId)
}
