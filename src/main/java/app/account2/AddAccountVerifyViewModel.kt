/*
 * Checks a verification token for a session, then fetches that session's account and stores it
 * locally. verify drives the flow: it sets verifying, which is also exposed as loading, and asks
 * verifyToken to send a RelationRequest. Only if the token is accepted does it post a
 * SessionMutationRequest. On result 0 it saves the account and its settings, posts
 * AccountAddedEvent and emits success; on result 1 it shows the server's error message. Both
 * requests use the sessionID given to the constructor.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.AccountAddedEvent
import app.api2.RelationRequest
import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.model.AccountBo
import app.model.AccountSettingBo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import account.store.AccountRepository

class AddAccountVerifyViewModel(val sessionID: String) : SignUpBaseViewModel() {

    val verifying = MutableLiveData<Boolean>()

    override val loading: LiveData<Boolean>
        get() = verifying

    val nextStepData = MutableLiveData<SingleEvent<Int>>()

    override val nextStep: LiveData<SingleEvent<Int>>
        get() = nextStepData

    val success = MutableLiveData<SingleEvent<Boolean>>()

    override val result: LiveData<SingleEvent<Boolean>>
        get() = success

    override fun verify(token: String) {
        // Drops repeated calls while a verification is running, because the flag is cleared only
        // at the end of the coroutine, so a second tap sends no second request.
        if (verifying.value == true) {
            return
        }
        verifying.value = true
        viewModelScope.launch {
            delay(500)
            if (verifyToken(token)) {
                // Token accepted: load the account of this session and store it locally.
                when (val apiResult =
                    Http.postForJSONObject(SessionMutationRequest(sessionID, 0, null))) {
                    is ApiResult.Success -> {
                        val result = apiResult.data
                        // Result codes other than 0 and 1 fall through without any message, as
                        // does a non-Success ApiResult, so only the verifying flag gets cleared.
                        when (result.getInt("result")) {
                            0 -> {
                                // The account is parsed through the AccountTypeToken type, while
                                // the settings are parsed with their plain class.
                                val accountBo: AccountBo =
                                    Http.GSON.fromJson(result.getString("account"),
                                        AccountTypeToken().type)
                                val accountSettingBo: AccountSettingBo =
                                    Http.GSON.fromJson(result.getString("account_setting"),
                                        AccountSettingBo::class.java)
                                AccountRepository.saveAccount(accountBo, accountSettingBo)
                                // Other listeners learn of the new account by its accountId before
                                // the screen is told it succeeded.
                                EventBus.getDefault().post(AccountAddedEvent(accountBo.accountId))
                                success.value = SingleEvent(true)
                            }
                            1 -> {
                                errorMessage.value = result.getString("error_message")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            // Reached after every outcome that returns normally, so loading ends whether the token
            // was accepted, rejected or the request failed.
            delay(10)
            verifying.value = false
        }
    }

    /**
     * Returns true only for result 0. Result 1 also sets errorMessage from error_message, while
     * other codes or a non-Success response return false without a message.
     */
    private suspend fun verifyToken(token: String): Boolean {
        return when (val apiResult = Http.postForJSONObject(RelationRequest(sessionID, token, 0))) {
            is ApiResult.Success -> {
                val result = apiResult.data
                when (result.getInt("result")) {
                    0 -> true
                    1 -> {
                        errorMessage.value = result.getString("error_message")
                        false
                    }
                    else -> false
                }
            }
            else -> false
        }
    }
}
