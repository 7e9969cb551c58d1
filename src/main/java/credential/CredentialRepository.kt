/*
 * Fetches the credential list once into observable state and caches parsed credential details per
 * ScrollMode. The view model calls loadListIfNeed to fill credentials and calls
 * insureCachedCredentialDetail before opening a detail, so afterwards detailCache holds that
 * mode's entry. Failed requests leave both the list and the cache unchanged.
 */
package credential

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ScrollMode
import app.api2.ContactListRequest
import app.api2.NotificationSettingRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.CredentialBo
import app.model.CredentialDetailBo
import app.model.LoadMore
import app.util2.getBooleanOrFalse
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CredentialRepository : Repository {

    private val mutableCredentials = MutableLiveData<List<CredentialBo>>()
    val credentials: LiveData<List<CredentialBo>> = mutableCredentials

    internal val detailCache = mutableMapOf<ScrollMode, CredentialDetailBo>()


    override fun release() {
    }

    suspend fun loadListIfNeed() {
        // A request is skipped only when a non-empty list is already held, so an empty result is
        // fetched again on the next call.
        if (mutableCredentials.value.isNullOrEmpty().not()) {
            return
        }
        val m = Http.postForString(NotificationSettingRequest(1, null))
        if (m is ApiResult.Success) {
            val obj = JSONObject(m.data)
            val type = TypeToken.getParameterized(List::class.java, CredentialBo::class.java).type
            val more = obj.getBooleanOrFalse("more")
            val clear = obj.getBooleanOrFalse("clear")
            val page: List<CredentialBo> = Http.GSON.fromJson(obj.getString("credentials"), type)
            // lastTime stays null when the response has no last_time key.
            val lastTime: Long? = if (obj.has("last_time")) obj.getLong("last_time") else null
            // Assigning value directly means this must run on the main thread.
            mutableCredentials.value = LoadMore(more, clear, page, lastTime).page
        }
    }

    suspend fun insureCachedCredentialDetail(type: ScrollMode): Boolean {
        // A cache hit returns true with no network request.
        if (detailCache.containsKey(type)) {
            return true
        }

        val m = Http.postForString(ContactListRequest(type))
        // Returning false without caching lets a later call retry the request.
        if (m !is ApiResult.Success) {
            return false
        }
        // Without a wrapping key the detail is parsed from the response root.
        val key: String? = null
        val detail: CredentialDetailBo = if (TextUtils.isEmpty(key)) {
            Http.GSON.fromJson(m.data, object : TypeToken<CredentialDetailBo>() {}.type)
        } else {
            Http.GSON.fromJson(JSONObject(m.data).getString(key!!), object : TypeToken<CredentialDetailBo>() {}.type)
        }
        // The entry is stored only after parsing succeeds, because a parse exception leaves this
        // method before this line.
        detailCache[type] = detail
        return true
    }
}
