/*
 * Sends the chosen gender tier to the account service, stores the returned value as a Short and
 * reloads profile items. ApiException messages become toasts, and busy is cleared afterwards.
 */
package app.account

import app.api2.Tier
import app.base.ui.SingleEvent

internal suspend fun PersonalSettingViewModel.setGenderCoroutine(gender: Tier) {
    try {
        accountService.setGender(gender).let {
            account.gender = it.value.toShort()
            loadProfileItems()
        }
    } catch (e: ApiException) {
        e.errorMessage?.let {
            mutableToast.value = SingleEvent(it)
        }
    }
    mutableBusy.value = false
}
