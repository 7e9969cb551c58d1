/*
 * Gson TypeToken subclass that captures AccountBo as its runtime type.
 */
package app.account2

import app.model.AccountBo
import com.google.gson.reflect.TypeToken as CapturedType

class TypeTokenHolder : CapturedType<AccountBo>()
