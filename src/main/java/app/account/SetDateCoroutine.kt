/*
 * Saves the birthday calendar as a formatted date through the account service, stores the reply
 * and reloads profile items. ApiException messages become toasts, and busy is cleared after either
 * path.
 */
package app.account

import app.base.ui.SingleEvent
import app.util2.DateConstants.dateFormat

internal suspend fun PersonalSettingViewModel.setDateCoroutine() {
    try {
        val date = dateFormat.get()!!.format(birthdayCalendar.time)
        accountService.setBirthday(date).let {
            account.birthday = it
            loadProfileItems()
        }
    } catch (e: ApiException) {
        e.errorMessage?.let {
            mutableToast.value = SingleEvent(it)
        }
    }
    mutableBusy.value = false
}
