/*
 * Captures the generic type AccountBo for Gson through a TypeToken subclass.
 */
package app.account2

import app.model.AccountBo
import com.google.gson.reflect.TypeToken as TypeHolder

class EmptyListAdapter : TypeHolder<AccountBo>() {

}
