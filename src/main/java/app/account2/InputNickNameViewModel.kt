package app.account2

import androidx.lifecycle.viewModelScope
import app.util2.isTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputNickNameViewModel constructor(
    sessionID: String
) : BaseSaveSignUpMessageViewModel(sessionID) {

    var nickName: String? = null

    override fun clearError() {
        // Ignored while loading or already submitting. A null nickname returns before the flag is
        // set.
        if (isTrue(loadingState.value) || submittingState.value == true) {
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
