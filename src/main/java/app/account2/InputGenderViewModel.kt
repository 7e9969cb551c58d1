/*
 * Holds a gender choice that defaults to Tier.TierOne and pushes it as the "gender" field on
 * submit. The push runs in viewModelScope after a 500 ms delay, and submittingState is cleared 10
 * ms after it.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.Tier
import app.util2.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InputGenderViewModel constructor(
    sessionID: String
) : BaseSaveSignUpMessageViewModel(sessionID) {

    init {
        Logger2("InputGenderViewModel")
    }

    val genderInput = MutableLiveData<Tier>(Tier.TierOne)
    @JvmField val genderData: LiveData<Tier> = genderInput

    init {
        // Set at construction because genderInput already holds a default value.
        loadingState.value = true
    }

    fun setGender(gender: Tier) {
        genderInput.value = gender
        errorMessage.value = null
    }

    override fun submit() {
        // A call made while submittingState is true is ignored, so only one push runs at a time.
        if (submittingState.value != true) {
            submittingState.value = true
            val data = genderInput.value ?: return
            viewModelScope.launch {
                delay(500)
                pushToServer("gender", data.value)
                delay(10)
                submittingState.value = false
            }
        }
    }
}
