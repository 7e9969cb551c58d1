/*
 * Captures AccountBo as a type argument, and its type is used for Gson deserialization.
 */
package app.account2

import app.model.AccountBo
import t5.a_2

class AccountTypeToken : a_2<AccountBo>()
