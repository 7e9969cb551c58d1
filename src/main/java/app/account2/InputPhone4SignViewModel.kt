/*
 * Binds a sign-in session to either a phone number or a third-party account. onUiState starts
 * WeChat, tencentInstance or Weibo authorization through MainActivityHolder's activity, and the
 * callbacks pass an access token and an id to bindThirdApp. bindThirdApp posts
 * SetOpenAccountRequest and, on result 0, bindAccount fetches and stores the primary account.
 * pushToServer asks separately whether a phone number is already used. Outcomes reach the screen
 * as SingleEvent LiveData, and errors go to errorMessage.
 */
package app.account2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.SelectionState
import app.api2.RelationRequest
import app.api2.SessionRequest
import app.api2.SetOpenAccountRequest
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEvent
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.model.AccountBo
import app.model.AccountSettingBo
import account.store.AccountRepository
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.solranor.humuus.componet.AbstractCancelCallback
import com.solranor.humuus.componet.AuthListenerAdapter
import com.solranor.humuus.data.bo.MobileBo
import com.solranor.humuus.data.dbmodel.Account
import kotlinx.coroutines.launch
import org.json.JSONObject

class InputPhone4SignViewModel(private val sessionId: String) : BaseInputPhoneViewModel() {

    /**
     * Receives the session id when the server reports that the phone number is already used.
     */
    val usedSession = MutableLiveData<SingleEvent<String>>()
    /**
     * Fires true when the server accepts the number as not yet used.
     */
    val unusedPhone = MutableLiveData<SingleEvent<Boolean>>()
    /**
     * Fires only after bindAccount has saved the account, and only after submittingState is back
     * to false.
     */
    val bindFinished = MutableLiveData<SingleEvent<Unit>>()

    override fun onUiState(uiState: SelectionState) {
        when (uiState) {
            SelectionState.UiEventDecline -> {
                // Returns silently when there is no main activity or no wxApi. Only the auth
                // request is sent here, and no callback in this class receives the WeChat reply.
                val wxApi = MainActivityHolder.mainActivity?.wxApi ?: return
                val req = SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "loginWeChat"
                }
                wxApi.sendReq(req)
            }
            SelectionState.ThirdPartyInfo -> {
                val mainActivity = MainActivityHolder.mainActivity
                mainActivity?.apply {
                    // The listener is stored on the activity before login, so the activity can
                    // deliver the result. A non-zero ret value is dropped without any error
                    // message.
                    pendingListener = object : AbstractCancelCallback() {
                        override fun onComplete(obj: Any) {
                            obj as JSONObject
                            if (obj.getInt("ret") == 0) {
                                val accessToken: String = obj.getString("access_token")
                                val openId: String = obj.getString("openid")
                                // Apart from the token and id, the type argument is the only thing
                                // that differs from the Weibo branch, which sends 5.
                                bindThirdApp(SetOpenAccountRequest(sessionId, 4, accessToken, openId))
                            }
                        }
                    }
                }
                mainActivity?.apply {
                    tencentInstance?.login(this, "get_simple_userinfo", pendingListener)
                }
            }
            SelectionState.UiEventRetry -> {
                MainActivityHolder.mainActivity?.apply {
                    // Created once per activity and reused on later retries.
                    if (null == ssoHandler) {
                        ssoHandler = SsoHandler(this)
                    }
                }
                MainActivityHolder.mainActivity
                        ?.ssoHandler
                        ?.authorize(object : AuthListenerAdapter() {

                            override fun onComplete(token: Oauth2AccessToken) {
                                val accessToken: String = token.accessToken
                                val uid: String = token.uid
                                bindThirdApp(SetOpenAccountRequest(sessionId, 5, accessToken, uid))
                            }
                        })
            }
        }
    }

    /**
     * countryCode must be set before this runs, because it is read with !!. Result 0 with used
     * true emits usedSession, and result 0 with used false emits unusedPhone. Any other result
     * shows error_message and sets loadingState to false. A failed request leaves every field
     * untouched.
     */
    override suspend fun pushToServer(number: String) {
        val sessionIdCopy: String = sessionId
        val mobileBo = MobileBo(countryCode!!, number)
        val action = RelationRequest(sessionIdCopy, mobileBo)
        val result = Http.postForJSONObject(action)
        if (result is ApiResult.Success) {
            val json = result.data
            if (json.getInt("result") == 0) {
                if (json.getBoolean("used")) {
                    usedSession.value = SingleEvent(sessionIdCopy)
                } else {
                    unusedPhone.value = SingleEvent(true)
                }
            } else {
                errorMessage.value = json.getString("error_message")
                loadingState.value = false
            }
        }
    }

    fun bindThirdApp(action: SetOpenAccountRequest) {
        // Stays true across both network calls, because bindAccount runs inside the same
        // coroutine.
        submittingState.value = true
        viewModelScope.launch {
            var success = false
            val result = Http.postForJSONObject(action)
            if (result is ApiResult.Success) {
                val json = result.data
                // Result codes other than 0 and 1, and failed requests, end with no message and no
                // bindFinished.
                when (json.getInt("result")) {
                    0 -> success = bindAccount()
                    1 -> errorMessage.value = json.getString("error_message")
                }
            }
            submittingState.value = false
            if (success) {
                bindFinished.value = SingleEvent(Unit)
            }
        }
    }

    private suspend fun bindAccount(): Boolean {
        // Sends the ids of every locally stored Account row along with the session; an empty table
        // sends an empty list.
        val accountIdList = ModelDao.getDao(Account::class.java).queryAll().map { it.accountID }
        val action = SessionRequest(sessionId, accountIdList)
        val result = Http.postForJSONObject(action)
        if (result is ApiResult.Success) {
            val json = result.data
            when (json.getInt("result")) {
                0 -> {
                    val accountListTypeToken = AccountTypeToken()
                    // account is parsed through AccountTypeToken's type and account_setting as a
                    // plain AccountSettingBo. Both are then saved as the primary account, and
                    // notification_setting is set to 1.
                    val account = Http.GSON.fromJson<AccountBo>(json.getString("account"), accountListTypeToken.type)
                    val accountSetting = Http.GSON.fromJson(json.getString("account_setting"), AccountSettingBo::class.java)
                    AccountRepository.saveAsPrimary(account, accountSetting)
                    HumuusUtils.setSetting("notification_setting", 1)
                    return true
                }
                1 -> errorMessage.value = json.getString("error_message")
            }
        }
        return false
    }
}
