package app.account2

import app.model.AccountBo
import app.types.TypeHolder

/**
 * Adds nothing. All behaviour comes from TypeHolder<AccountBo>.
 */
class EmptyListAdapter : TypeHolder<AccountBo>() {

}
