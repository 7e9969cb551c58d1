/*
 * Backs the security settings screen. On creation it starts loading the repository's contacts and
 * clears isLoading once they arrive, and it exposes email and mobile straight from the repository.
 * fetchSessionInfo serves the click extensions in the other files, which store the session id in
 * sessionID and post one-shot SingleEvent values into the mutable event fields. The screen reads
 * those events through the read-only LiveData views. sessionID is lateinit, so a successful click
 * must set it before anything reads it.
 */
package setting.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.Level2
import app.api2.LevelSessionRequest
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.event.ApiResult
import app.event.Http
import app.util2.Logger2
import app.util2.getStringOrNull
import com.solranor.humuus.data.bo.MobileBo
import kotlinx.coroutines.launch

class SecuritySettingViewModel:PermissionViewModel() {
    lateinit var sessionID:String
    var phoneNumber:String? = null
    var email:String? = null
    /**
     * The repository is created by reflection through RepositoryLazy, and it must be declared
     * before emailValue and mobileValue because their initialisers read it.
     */
    private val securityRepository:SecurityRepository by RepositoryLazy(SecurityRepository::class, this, null, false, ReflectiveRepositoryFactory)
    private val loading = MutableLiveData(true)
    val isLoading:LiveData<Boolean> = loading
    val phoneEvent = MutableLiveData<SingleEvent<Int>>()
    val phoneEventData:LiveData<SingleEvent<Int>> = phoneEvent
    internal val messageEvent  = MutableLiveData<SingleEvent<String>>()
    val emailEvent  = MutableLiveData<SingleEvent<Int>>()
    val emailEventData:LiveData<SingleEvent<Int>> = emailEvent
    val passwordEvent  = MutableLiveData<SingleEvent<Int>>()
    val passwordEventData:LiveData<SingleEvent<Int>> = passwordEvent
    internal val snackbarEvent  = MutableLiveData<SingleEvent<String>>()
    private val logger = Logger2("SecuritySettingViewModel")
    val emailValue = securityRepository.email
    val mobileValue = securityRepository.mobile
    val sessionEvent = MutableLiveData<SingleEvent<Pair<String,String?>>>()
    val sessionEventData:LiveData<SingleEvent<Pair<String,String?>>> = sessionEvent
    init {
        viewModelScope.launch {
            securityRepository.init()
            loading.value = false
        }
    }

    // Returns the session id, the phone number with its "+" prefix and the email, or null on failure
    internal suspend fun fetchSessionInfo(level:Level2):Triple<String,String?,String?>?{
        val result = Http.postForJSONObject(LevelSessionRequest(level))
        if (result !is ApiResult.Success){
            return null
        }
        val data = result.data
        var phone:String? = null
        // An absent mobile field leaves phone null; otherwise it becomes a plus sign, the code and
        // the number, so code 86 with number 13800000000 gives +8613800000000.
        if(data.has("mobile")){
            phone = Http.GSON.fromJson(data.getString("mobile"), MobileBo::class.java)?.let { mobile -> "+${mobile.code}${mobile.number}" }
        }
        val email = data.getStringOrNull("email")
        return Triple(data.getString("session_id"), phone, email)
    }
}
