package app.account

import account.store.AccountRepository

/** The id of the signed-in primary account, or 0 when none is signed in. */
object AccountIdProvider {
    fun currentId(repository: AccountRepository = AccountRepository): Long =
        repository.getPrimaryAccount()?.accountID ?: 0L
}
