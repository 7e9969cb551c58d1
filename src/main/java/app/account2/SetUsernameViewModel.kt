/*
 * Username sign-up step: each input change stores the text and clears any error, and submit sends
 * it as the username field.
 */
package app.account2

import androidx.lifecycle.viewModelScope
import app.util2.isNotTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetUsernameViewModel(
        sessionID: String,
) : BaseSaveSignUpMessageViewModel(sessionID), InputListener {

    private var username: String? = null

    override fun onInputChanged(input: String) {
        username = input
        loadingState.value = !input.isEmpty()
        errorMessage.value = null
    }

    override fun submit() {
        // onInputChanged sets loadingState true only for non-empty text, which gates submission
        // here.
        if (isNotTrue(loadingState.value)) {
            return
        }
        // Blocks a repeat submit until the coroutine below clears the flag.
        if (submittingState.value == true) {
            return
        }
        submittingState.value = true
        viewModelScope.launch {
            delay(500L)
            pushToServer("username", username!!)
            delay(10)
            submittingState.value = false
        }
    }
}
