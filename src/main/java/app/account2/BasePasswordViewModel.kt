/*
 * Contract for password view models: store a password and a validity flag, and expose a one-shot
 * token event.
 */
package app.account2

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

interface BasePasswordViewModel : SignUpViewModelState {
    fun setPassword(value: String)

    fun getPassword(): String?

    fun setValid(valid: Boolean)

    fun isValid(): Boolean

    val tokenResult: LiveData<SingleEvent<String>>?
}
