/*
 * Lists a given account's contacts behind a header row, with follow buttons. The repository comes
 * from an overridable createRepository and is cached under a key of class name plus account id. A
 * ContactRecommendViewModelDelegate2 built over that repository and the shared itemsById map
 * supplies result and handles paging and button taps. updateAccounts rebuilds itemsById, always
 * beginning with the header row.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.RepositoryLazy
import app.data.factory.ConstructorRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PageResult
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R

open class FollowerViewModel2(
    private val accountId:Long)
: BaseContactViewModel(){
    /**
     * javaClass is the runtime class, so for account 7 this class uses the key
     * "FollowerViewModel27" and a subclass gets its own name as prefix.
     */
    override val followRepository:BaseFollowRepository by RepositoryLazy(
        BaseFollowRepository::class, this, javaClass.simpleName + accountId, false,
        ConstructorRepositoryFactory { createRepository(accountId) })

    /** The mutual friends of accountId; AccountContactViewModel lists its followers instead (the cache key tells them apart). */
    protected open fun createRepository(accountId: Long): BaseFollowRepository = FollowerListQueryFactory(accountId)

    /**
     * Shares itemsById with the delegate, so rows written by updateAccounts are the ones the
     * delegate works with.
     */
    val recommendDelegate:ContactRecommendViewModelDelegate2 by lazy {
        ContactRecommendViewModelDelegate2(this, followRepository, itemsById)
    }

    /**
     * Reading the delegate here creates it while the object is being built, before init runs
     * initLoad. It must stay declared after followRepository and recommendDelegate.
     */
    override val result:LiveData<PageResult<Any>> = recommendDelegate.displayData

    init {
        initLoad()
    }

    override fun onButtonClick(item: AccountHolderItem) {
        recommendDelegate.onButtonClick(item)
    }

    override fun loadMore() {
        recommendDelegate.performLoadMore()
    }

    override fun updateAccounts(accounts: List<AccountSimpleBo>) {
        itemsById.clear()
        // The header's key is an Int resource id while account keys are Long, so the header cannot
        // collide with an account row.
        itemsById[R.string.humuus_someone_followers] = TextHolderItem(R.string.humuus_someone_followers)
        accounts.forEach {
            itemsById[it.accountId] = if (it.accountId == AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(it, true)
            }
            else {
                val followed = (it.relationship ?: 0) and 2 > 0
                val following = (it.relationship ?: 0) and 0x400 > 0
                AccountHolderItem.fromAccount(it, true,
                    buttonLabelRes = when {
                        following -> R.string.humuus_applying
                        followed -> R.string.humuus_followed
                        else -> R.string.humuus_follow
                    },
                    buttonSelected = followed || following
                )
            }
        }
    }
}
