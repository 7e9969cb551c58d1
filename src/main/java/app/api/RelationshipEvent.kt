package app.api

import app.model.AccountSimpleBo

/**
 * Posted on EventBus when a relation bit ([flag]) of [account] is set ([added] true) or cleared;
 * the repositories that list accounts or posts update themselves from it.
 */
class RelationshipEvent(val account: AccountSimpleBo, val flag: ActionFlag, val added: Boolean) {
    val add: Boolean get() = added
    val isAdd: Boolean get() = added
    val enabled: Boolean get() = added
    val action: ActionFlag get() = flag
}
