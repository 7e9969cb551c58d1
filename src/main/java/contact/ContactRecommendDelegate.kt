/*
 * Repository that exposes a live page of accounts, with suspend refresh and select-all operations.
 */
package contact

import androidx.lifecycle.LiveData
import app.data.factory.Repository
import app.model.AccountSimpleBo
import app.model.PageResult

interface ContactRecommendDelegate : Repository {

    val items: LiveData<PageResult<AccountSimpleBo>>

    suspend fun refresh()

    suspend fun selectAll(canUploadAddressBook: Boolean = true): Boolean
}
