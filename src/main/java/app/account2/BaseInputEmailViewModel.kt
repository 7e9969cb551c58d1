/*
 * Holds an email address for a sign-in session and turns submit into one delayed call to the
 * subclass's requestEmailCode, with submittingState marking that call as in flight.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.SingleEvent
import app.util2.hasText
import app.util2.isNotTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseInputEmailViewModel(val sessionId: String) : SignViewModelBase(), SignNavigation {
    val sessionEvent = MutableLiveData<SingleEvent<String>>()
    var email: String? = null

    abstract suspend fun requestEmailCode(email: String)

    override fun submit() {
        val addr = email
        if (!hasText(addr) || null == addr) {
            return
        }
        if (isNotTrue(loadingState.value)) {
            return
        }
        if (submittingState.value == true) {
            return
        }
        // Set before launching, so a second submit during the 500 ms delay returns early; it is
        // cleared only after requestEmailCode returns.
        submittingState.value = true
        viewModelScope.launch {
            delay(500)
            requestEmailCode(addr)
            delay(10)
            submittingState.value = false
        }
    }
}
