/*
 * Gson type token used to deserialize AccountBo from account JSON.
 */
package app.util2

import app.model.AccountBo
import com.google.gson.reflect.TypeToken

class AccountTypeToken : TypeToken<AccountBo>()
