package app.account2

import app.model.AccountBo
import typeinfo.CapturedType

/**
 * An empty subclass keeps AccountBo as its superclass's recorded type argument.
 */
class TypeTokenHolder : CapturedType<AccountBo>()
