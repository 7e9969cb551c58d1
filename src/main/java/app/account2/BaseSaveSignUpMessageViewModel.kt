/*
 * Drives the last steps of sign-up: pushToServer posts one named field, and the reply either names
 * the next step or, at the final step, runs completeSignUp. That method fetches the account and
 * its settings, stores them as primary and signals success through boolEvent. A server result of 1
 * goes to errorMessage in both methods.
 */
package app.account2

import account.store.AccountRepository
import app.api2.ContactListRequest
import app.api2.EmailRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.model.AccountBo
import app.model.AccountSettingBo
import app.util2.Logger2
import com.google.gson.reflect.TypeToken

abstract class BaseSaveSignUpMessageViewModel constructor(
        val sessionID: String
) : SignViewModelBase() {

    private val logger = Logger2("BaseSaveSignUpMessageViewModel")

    suspend fun completeSignUp(
    ) {
        val request = ContactListRequest(
                sessionID,
                7,
                null
        )
        val result = Http.postForJSONObject(request)
        // A failed request ends the method with no event and no error message, so the screen gets
        // no signal.
        if (result is ApiResult.Error) {
            return
        }
        val jsonObject = (result as ApiResult.Success).data
        // Only 0 and 1 are handled; any other result code leaves every state untouched.
        when (jsonObject.getInt("result")) {
            0 -> {
                val account = jsonObject.getString("account")
                val accountSetting = jsonObject.getString("account_setting")
                val accountBo = Http.GSON.fromJson<AccountBo>(account, object : TypeToken<AccountBo>() {}.type)
                val accountSettingBo = Http.GSON.fromJson(accountSetting, AccountSettingBo::class.java)
                logger.log("account:$accountBo")
                logger.log("accountSetting:$accountSettingBo")
                // The account is saved before boolEvent fires, so observers reacting to success
                // find it already stored.
                AccountRepository.saveAsPrimary(accountBo, accountSettingBo)
                HumuusUtils.setSetting("notification_setting", 1)
                boolEvent.value = SingleEvent(true)
            }
            1 -> {
                errorMessage.value = jsonObject.getString("error_message")
            }
        }
    }

    suspend fun pushToServer(name: String, value: Any?) {
        val request = EmailRequest(sessionID, name, value)
        val result = Http.postForJSONObject(request)
        when (result) {
            is ApiResult.Success -> {
                val jsonObject = result.data
                // The raw value is matched against Int 0 and 1; a value of any other type or
                // number falls through with no event.
                when (jsonObject.get("result")) {
                    0 -> {
                        val nextStep = jsonObject.getInt("next_step")
                        // Step 99 means all sign-up data is saved and the account can be created
                        if (nextStep == 99) {
                            completeSignUp()
                            // Returning here skips intEvent, so reaching the final step emits only
                            // completeSignUp's events.
                            return
                        }
                        intEvent.value = SingleEvent(nextStep)
                    }
                    1 -> {
                        errorMessage.value = jsonObject.getString("error_message")
                    }
                }
            }
            else -> {}
        }
    }

}
