package app.account

import account.store.AccountRepository
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.SessionMutationRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.AccountInfoBo
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class PersonalRepository : Repository {

    var loaded: Boolean = false
    /**
     * Counts display "0" until the first successful load.
     */
    val primaryText = MutableLiveData<String>("0")

    val secondaryText = MutableLiveData<String>("0")

    val countValue = MutableLiveData<Int>(0)

    val primaryLive: LiveData<String>
        get() = primaryText

    val secondaryLive: LiveData<String>
        get() = secondaryText
    val countLive: LiveData<Int> get() = countValue

    /**
     * Passing force skips the loaded guard and always requests again.
     */
    suspend fun load(force: Boolean) {
        if (!force && loaded) {
            return
        }
        val req = SessionMutationRequest()
        val result = Http.postForString(req)
        // A failed request leaves loaded false, so the next non-forced call retries.
        if (result is ApiResult.Success) {
            // This branch parses the whole response body as AccountInfoBo.
            val value = if (TextUtils.isEmpty(null)) {
                val jo = Http.GSON.fromJson<AccountInfoBo>(
                    result.data,
                    object : TypeToken<AccountInfoBo>() {}.type
                )
                jo
            } else {
                val jo = JSONObject(result.data)
                val value = jo.getString(null!!)
                val accountInfo = Http.GSON.fromJson<AccountInfoBo>(
                    value,
                    object : TypeToken<AccountInfoBo>() {}.type
                )
                accountInfo
            }
            // Follower and following counts are shown as text, while the guest count stays
            // numeric.
            primaryText.value = value.followerCount.toString()
            secondaryText.value = value.followingCount.toString()
            countValue.value = value.guestCount
            // This replaces the primary account, which Followings reads to pick its cache entry.
            AccountRepository.saveAsPrimary(value.account!!, value.accountSetting!!)
            loaded = true
        }
    }

    override fun release() {

    }
}
