/*
 * Tracks the typed username and submits it through a subclass's pushToServer. onInputChanged
 * stores the text, enables submitting for non-empty input and clears the error. submit does
 * nothing without a username, when submitting is not enabled, or while submittingState is already
 * true, and otherwise keeps that flag raised across the delayed push.
 */
package app.account2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.Logger2
import app.util2.isNotTrue

abstract class BaseInputUsernameViewModel : SignViewModelBase() , InputListener {
    var username: String? = null

    init {
        Logger2("InputUsernameViewModel")
    }


    override fun onInputChanged(input: String) {
        username = input
        loadingState.value = input.isNotEmpty()
        errorMessage.value = null
    }
    override fun submit() {
        val username = this.username ?: return
        if (isNotTrue(loadingState.value) || submittingState.value == true ) return
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            pushToServer(username)
            delay(10)
            submittingState.value = false
        }
    }


    abstract suspend fun pushToServer(username: String )
}
