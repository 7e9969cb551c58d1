/*
 * Keeps a phone-number entry in step with whether it may be submitted, with subclasses supplying
 * pushToServer. Construction picks a calling code from the locale's region, falling back to 86.
 * setPhoneNumber strips whitespace, formats the number for that code and calls updateValidation.
 * updateValidation publishes the expected length and writes the result of a length-range check
 * into loadingState. submit raises submittingState, waits, hands the formatted number to
 * pushToServer, then lowers the flag again.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.data.factory.ReflectiveRepositoryFactory
import app.api.SelectionState
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.base.ui.SingleEvent
import app.util2.Logger2
import app.util2.currentLocale
import app.util2.formatPhoneNumber

/**
 * Shared phone-entry logic: subclasses supply pushToServer, and the submit toggle is kept in step with
 * the formatted number's length for the current calling code.
 */
abstract class BaseInputPhoneViewModel : SignViewModelBase() {

    var rawNumber: String? = null
    var formattedNumber: String? = null
    val mongoliaCallingCode = 976
    val chinaCallingCode = 86
    val japanCallingCode = 81
    /**
     * Only written when the length changes, and exposed read-only through expectedLengthData.
     */
    val _expectedLength = MutableLiveData<Int>()
    val expectedLengthData: LiveData<Int> = _expectedLength
    val stateHolderLazy: Lazy<StateHolder> =
        RepositoryLazy(StateHolder::class, this, null, false, ReflectiveRepositoryFactory)
    /**
     * Reading stateHolderLazy.value here creates the StateHolder when this view model is
     * constructed.
     */
    val events: MutableLiveData<SingleEvent<Int>> = stateHolderLazy.value.pendingState

    var countryCode: Int? = null

    init {
        Logger2("InputMobileViewModel")
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val locale = currentLocale
        val regionCode: String? = locale.country
        // Falls back to China's calling code when the locale's region gives none
        val countryCode = phoneNumberUtil.getCountryCodeForRegion(regionCode)
            .let { if (it != 0) it else chinaCallingCode }
        // formattedNumber is still null at this point, so this publishes the expected length and
        // leaves loadingState false.
        updateValidation(countryCode)
        this.countryCode = countryCode
    }

    override fun submit() {
        submittingState.value = true
        val phone = formattedNumber ?: return
        viewModelScope.launch {
            // submittingState stays true across both delays and the whole pushToServer call.
            delay(500)
            pushToServer(phone)
            delay(10)
            submittingState.value = false
        }
    }

    // Sets the allowed length range of the formatted number for the calling code
    // and enables submitting only when the number fits that range.
    fun updateValidation(countryCode: Int?) {
        val expectedLength: Int
        val minPhoneNumberLength: Int
        when (countryCode) {
            mongoliaCallingCode -> {
                expectedLength = 9
                minPhoneNumberLength = expectedLength
            }
            chinaCallingCode -> {
                expectedLength = 13
                minPhoneNumberLength = expectedLength
            }
            japanCallingCode -> {
                // Japan has a single exact length: 13 when the formatted number starts with '0',
                // otherwise 12.
                val formattedNumberStartsWithZero = formattedNumber?.startsWith('0') ?: false
                minPhoneNumberLength = if (formattedNumberStartsWithZero) 13 else 12
                expectedLength = minPhoneNumberLength
            }
            else -> {
                // Any other code accepts lengths 8 through 11, so a 10-character formatted number
                // enables submitting.
                expectedLength = 11
                minPhoneNumberLength = 8
            }
        }

        if (_expectedLength.value != expectedLength) {
            _expectedLength.value = expectedLength
        }

        // A missing or 0 calling code never counts as complete, whatever the number's length.
        val completed = if (countryCode == null || countryCode == 0) {
            false
        } else {
            val phoneNumberLength = formattedNumber?.length ?: 0
            phoneNumberLength in minPhoneNumberLength..expectedLength
        }

        loadingState.value = completed
    }

    abstract suspend fun pushToServer(number: String)

    fun setPhoneNumber(phone: String?) {
        errorMessage.value = null
        // Whitespace is removed before formatting, so "138 0013 8000" becomes "13800138000".
        rawNumber = phone?.replace("\\s".toRegex(), "")
        // The formatted string's length, including any separators the formatter adds, is what
        // validation measures, and 0 is passed when no calling code is set.
        formattedNumber = rawNumber?.let { formatPhoneNumber(countryCode ?: 0, it) }
        updateValidation(countryCode)
    }

    open fun onUiState(state: SelectionState) {}
}
