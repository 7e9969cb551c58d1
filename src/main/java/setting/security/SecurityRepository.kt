/*
 * Holds the account's bound contacts (mobile, email and the three social accounts) as LiveData,
 * loads them from a session request and updates the social ones after bind or unbind calls. init
 * keeps retrying until the server answers with success, so the fields stay unset until then.
 * Fields missing from the response are left as they were. bind and unbind change only the entry
 * chosen by the request type and ignore failed calls.
 */
package setting.security

import androidx.lifecycle.MutableLiveData
import app.api2.BindSecurityRequest
import app.api2.ContactListRequest
import app.api2.SessionRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.data.bo.MobileBo
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class SecurityRepository:Repository{
    val mobile = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val wechat = MutableLiveData<String>()
    val qq = MutableLiveData<String>()
    val weibo = MutableLiveData<String>()

    override fun release() {
    }

    suspend fun init(){
        // The yield here and in the loop gives way to other coroutines and throws if the calling
        // scope has been cancelled.
        yield()
        var result = Http.postForJSONObject(SessionRequest(5))
        // Retry every 500 ms until the account info is loaded
        while (result !is ApiResult.Success){
            delay(500)
            yield()
            result = Http.postForJSONObject(SessionRequest(5))
        }
        result.data.apply {
            if(has("mobile")){
                // Only the national number is kept and the country code is dropped, unlike
                // fetchSessionInfo.
                Http.GSON.fromJson(getString("mobile"), MobileBo::class.java).let {
                    mobile.value = it.number
                }
            }
            if(has("email")){
                email.value = getString("email")
            }
            if(has("wechat")){
                wechat.value = getString("wechat")
            }
            if(has("qq")){
                qq.value = getString("qq")
            }
            if(has("weibo")){
                weibo.value = getString("weibo")
            }
        }
    }

    suspend fun bind(request:BindSecurityRequest){
        val result = Http.postForJSONObject(request)
        if (result is ApiResult.Success){
            val name = result.data.getString("name")
            // 3 = WeChat, 4 = QQ, 5 = Weibo
            when(request.type){
                // Only types 3, 4 and 5 update a field, so any other type still sends the request
                // but changes nothing.
                3->wechat.value = name
                4->qq.value = name
                5->weibo.value = name
            }
        }
    }

    suspend fun unbind(type:Int){
        val result = Http.postForJSONObject(ContactListRequest(type))
        if (result is ApiResult.Success){
            // 3 = WeChat, 4 = QQ, 5 = Weibo
            when(type){
                3->wechat.value = null
                4->qq.value = null
                5->weibo.value = null
            }
        }
    }
}
