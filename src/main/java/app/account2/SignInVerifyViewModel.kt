/*
 * Verifies a sign-in from a session ID and a token. verify posts the token. If the reply marks a
 * new device, the mobile is parsed and published through mobileLD. Otherwise postWithSession sends
 * the session with every locally stored account ID, saves the returned account and settings as
 * primary, and fires result. Error replies set errorMessage, and loading blocks overlapping verify
 * calls.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.NotificationSettingRequest
import app.api2.SessionRequest
import app.base.ui.SingleEvent
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.model.AccountBo
import app.model.AccountSettingBo
import account.store.AccountRepository
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.data.bo.MobileBo
import com.solranor.humuus.data.dbmodel.Account
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignInVerifyViewModel(internal val sessionID: String): SignUpBaseViewModel() {
    override val loading = MutableLiveData<Boolean>()
    private val countdown = MutableLiveData<SingleEvent<Int>>()
    private val verified = MutableLiveData<SingleEvent<Boolean>>()
    /**
     * Assigned only on the new-device path of verify; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mobile: MobileBo
    private val _mobile = MutableLiveData<SingleEvent<MobileBo>>()
    val mobileLD: LiveData<SingleEvent<MobileBo>> = _mobile
    /** Set when the new-device dialog confirms: the session and the mobile to sign up with. */
    internal val verifyEvent = MutableLiveData<SingleEvent<Pair<String, MobileBo>>>()
    val accountAndMobileLD: LiveData<SingleEvent<Pair<String, MobileBo>>> = verifyEvent


    /**
     * Runs inside verify's coroutine when the reply does not mark a new device, so loading stays
     * true until it finishes. The request carries the session together with the accountID of every
     * stored Account row.
     */
    internal suspend fun postWithSession() {
        val accountIDs = ModelDao.getDao(Account::class.java).queryAll().map { it.accountID }
        val request = SessionRequest(sessionID, accountIDs)
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success) {
            result.data.run {
                val res = getInt("result")
                // A result code other than 0 or 1 changes no state.
                when (res) {
                    0 -> {
                        val gson = Http.GSON

                        val accountBo = gson.fromJson<AccountBo>(getString("account"), object : TypeToken<AccountBo>() {}.type)
                        val accountSettingBo = gson.fromJson(
                            getString("account_setting"), AccountSettingBo::class.java
                        )
                        // The account is saved and the notification setting written before
                        // verified fires, so observers of result run after the primary account is
                        // stored.
                        AccountRepository.saveAsPrimary(accountBo, accountSettingBo)
                        HumuusUtils.setSetting("notification_setting", 1)
                        verified.value = SingleEvent(true)
                    }

                    1 -> {
                        errorMessage.value = getString("error_message")
                    }
                }
            }
        }
    }

    override fun verify(token: String) {
        // Calls made while one is in flight are ignored, because loading is reset only at the end
        // of the coroutine, after the 10 ms delay.
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            delay(500)
            val request = NotificationSettingRequest(sessionID, token, 8, null)
            val result = Http.postForJSONObject(request)
            if (result is ApiResult.Success) {
                result.data.run {
                    val res = getInt("result")
                    when (res) {
                        0 -> {
                            // A true "choice" stores and emits the mobile without signing in;
                            // false signs in right away through postWithSession.
                            val newDevice = getBoolean("choice")
                            if (newDevice) {
                                mobile = Http.GSON
                                    .fromJson(getString("mobile"), MobileBo::class.java)
                                _mobile.value = SingleEvent(mobile)
                            } else {
                                postWithSession()
                            }
                        }
                        1 -> {
                            errorMessage.value = getString("error_message")
                        }
                    }
                }
            }
            delay(10)
            loading.value = false
        }
    }

    override val nextStep: LiveData<SingleEvent<Int>>
        get() = countdown

    override val result: LiveData<SingleEvent<Boolean>>
        get() = verified
}
