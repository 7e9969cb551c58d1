/*
 * Holds the display and status state for a phone-number screen tied to a session. It has no logic
 * of its own: other code writes the mutable fields, and views observe the read-only LiveData
 * views.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.util2.formatPhoneNumber

class PhoneInputViewModel(val sessionID: String, countryCode: Int, number: String) : PermissionViewModel() {

    var lastError: String? = null
    @JvmField var isSubmitting = false

    @JvmField val phoneText: LiveData<String> = MutableLiveData<String>().apply {
        // Builds "+<code> " followed by the number formatted for that code. For example, country
        // code 1 gives text starting with "+1 ".
        value = countryCode.let { "+$it " + it.formatPhoneNumber(number) }
    }

    @JvmField val loadingState = MutableLiveData<Boolean>()
    val loading : LiveData<Boolean> = loadingState

    @JvmField val finishedState = MutableLiveData<Boolean>()
    val finished : LiveData<Boolean> = finishedState

    val resultState = MutableLiveData<SingleEvent<Int>>()
    val result: LiveData<SingleEvent<Int>> = resultState

    val errorState = MutableLiveData<String>()
    @JvmField val error: LiveData<String> = errorState
}
