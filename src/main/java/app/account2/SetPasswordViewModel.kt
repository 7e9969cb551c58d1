/*
 * Keeps a sign-up password and sends it with pushToServer on submit. setPassword derives
 * loadingState from the password length, and submit runs only when that state is true and no
 * submit is in progress. The valid flag is stored separately, and submit does not read it.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.SingleEvent
import app.util2.isNotTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetPasswordViewModel(sessionId: String): BaseSaveSignUpMessageViewModel(sessionId), BasePasswordViewModel {
    private var enabled: Boolean = false
    private var password: String? = null

    override fun setPassword(value: String) {
        password = value
        // loadingState is true for lengths 1 to 16 inclusive: 16 gives true, 0 or 17 give false.
        val length = value.length
        loadingState.value = 1 <= length && length <= 16
        errorMessage.value = null
    }

    override fun getPassword() = password

    override fun setValid(valid: Boolean) {
        enabled = valid
    }

    override fun isValid() = enabled

    override val tokenResult: LiveData<SingleEvent<String>>?
        get() = null

    override fun submit() {
        if (isNotTrue(loadingState.value) || submittingState.value == true) {
            return
        }
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            // In this class loadingState becomes true only through setPassword, which stores the
            // password first.
            pushToServer("password", password!!)
            delay(10)
            submittingState.value = false
        }
    }
}
