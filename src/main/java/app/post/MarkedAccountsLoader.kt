/*
 * Builds the follow list from type-10000 marks whose target is found in the account map, then
 * publishes that list as one successful page.
 */
package app.post

import app.model.AccountSimpleBo
import app.model.MarkBo
import app.model.PageResult

import java.util.ArrayList

class MarkedAccountsLoader(private val marks: List<MarkBo>, private val accountMap: Map<Long, AccountSimpleBo>) : BaseAccountRepository() {
    override suspend fun loadAccounts() {
        // Returning when the list is already filled means repeated calls add no duplicates.
        if (followList.isNotEmpty()) {
            return
        }
        // Marks of type 10000 carry an account id as their target.
        marks.forEach { if (it.type == 10000) accountMap[it.target.toLong()]?.let { account -> followList.add(account) } }

        // The published list is a copy, so later changes to followList do not alter it.
        followingData.value = PageResult.Success(false, ArrayList(followList))
    }
}
