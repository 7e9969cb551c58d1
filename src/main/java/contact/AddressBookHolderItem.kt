/*
 * Holds a row id, by default the hash of a random UUID string, and a pending flag.
 */
package contact

import java.util.UUID

data class AddressBookHolderItem(
        var id: Int = UUID.randomUUID().toString().hashCode(),
        var pending: Boolean = false
)
