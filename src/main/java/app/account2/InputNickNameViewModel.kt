package app.account2

import androidx.lifecycle.viewModelScope
import app.util2.isNotTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputNickNameViewModel constructor(
    sessionID: String
) : BaseSaveSignUpMessageViewModel(sessionID) {

    var nickName: String? = null

    override fun submit() {
        // Ignored until the nickname is valid (loadingState) or while already submitting. A null
        // nickname returns before the flag is set.
        if (isNotTrue(loadingState.value) || submittingState.value == true) {
            return
        } else {
            val data = nickName ?: return
            submittingState.value = true
            viewModelScope.launch {
                // The flag stays set through the push and both delays, so repeat taps are ignored.
                delay(500)
                pushToServer("nickname", data)
                delay(10)
                submittingState.value = false
            }
        }
    }
}
