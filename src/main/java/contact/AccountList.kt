/*
 * Keeps a list of accounts and changes the relationship bit flags of one entry, found by
 * accountId, by swapping in a changed copy at the same index. Each method takes the first match
 * only; putRelationship inserts an unknown account at the front, while the other two return null
 * when no entry matches.
 */
package contact

import app.api.ActionFlag
import app.model.AccountSimpleBo

class AccountList: ArrayList<AccountSimpleBo>() {
    fun putRelationship(accountSimpleBo: AccountSimpleBo, relationship: ActionFlag): AccountSimpleBo {
        var foundIndex = -1
        // return@forEachIndexed only ends the current lambda call, not the loop, so the foundIndex
        // guard is what keeps the first match.
        forEachIndexed { index, it ->
            if (foundIndex < 0 && it.accountId == accountSimpleBo.accountId) {
                foundIndex = index
                return@forEachIndexed
            }
        }
        // An account not yet in the list goes in at index 0 and then gets the flag below, so the
        // stored copy and the returned copy both carry it.
        if (foundIndex < 0) {
            foundIndex = 0
            add(foundIndex, accountSimpleBo)
        }
        return get(foundIndex).let {
            // A null relationship counts as 0, so a new account with flag 2 ends up with
            // relationship 2.
            it.copy(relationship = (it.relationship ?: 0).or(relationship.flag))
        }.also {
            set(foundIndex, it)
        }
    }

    fun putRelationshipIfExit(accountId: Long, relationship: ActionFlag): AccountSimpleBo? {
        var foundIndex = -1
        forEachIndexed { index, it ->
            if (foundIndex < 0 && it.accountId == accountId) {
                foundIndex = index
                return@forEachIndexed
            }
        }
        if (foundIndex < 0) {
            return null
        }
        return get(foundIndex).let {
            it.copy(relationship = (it.relationship ?: 0).or(relationship.flag))
        }.also {
            set(foundIndex, it)
        }
    }

    fun removeRelationship(accountId: Long, relationship: ActionFlag): AccountSimpleBo? {
        var foundIndex = -1
        forEachIndexed { index, it ->
            if (foundIndex < 0 && it.accountId == accountId) {
                foundIndex = index
                return@forEachIndexed
            }
        }
        if (foundIndex < 0) {
            return null
        }
        // Applying inv, then or, then inv clears the flag's bits: 0b0110 with flag 0b0010 gives
        // 0b0100.
        return get(foundIndex).let {
            it.copy(
                relationship = (it.relationship ?: 0)
                    .inv().or(relationship.flag).inv()
            )
        }.also {
            set(foundIndex, it)
        }
    }
}
