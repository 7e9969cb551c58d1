package app.post

import app.model.PageResult

import java.util.ArrayList

class MarkedAccountsLoader(private val marks: List<MarkBo>, private val accountMap: Map<Long, AccountSimpleBo>) : AccountListLoader() {
    override suspend fun loadAccounts() {
        // Accounts already loaded are kept as they are, so repeated calls never add duplicates.
        if (accounts.isNotEmpty()) {
            return
        }
        // Marks of type 10000 carry an account id as their target.
        marks.forEach { if (it.getType() == 10000) accountMap[it.getTarget().toLong()]?.let { account -> accounts.add(account) } }

        // Publishes a separate list, so later additions to accounts do not alter it.
        marksLiveData.value = PageResult.Success(false, ArrayList(accounts))
    }
}
