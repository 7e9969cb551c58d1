/*
 * Keeps a process-wide cache of account profiles keyed by session type and account id, filled on
 * demand from the network. Each lookup first calls cacheCurrentAccount so the signed-in account is
 * present without a request, then fetches only missing entries: one through EmailRequest, many
 * through AccountActionRequest. Both lookups return false on any ApiResult other than Success.
 */
package app.chat

import android.text.TextUtils
import account.store.AccountRepository
import app.api.SessionType
import app.api2.AccountActionRequest
import app.api2.EmailRequest
import app.event.ApiResult
import app.event.Http
import app.model.ProfileSource
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.MediaRef
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

object SessionAccounts {
    /**
     * Keys pair a SessionType with an account id, for example CategoryKind to 42; values come from
     * the server or are built from the primary account.
     */
    @JvmField val accountCache: MutableMap<Pair<SessionType, Long>, ProfileSource>

    init {
        accountCache = mutableMapOf()
        // Seeds the cache with the primary account, if one is signed in, when the object is first
        // used.
        cacheCurrentAccount()
    }

    suspend fun insureAccount(sessionType: SessionType, accountId: Long): Boolean {
        // Repeated on each call so a primary account that was absent at init is cached once it
        // exists.
        cacheCurrentAccount()

        // judge if previous loaded.
        if (accountCache[sessionType to accountId] != null) {
            return true
        }
        when (sessionType) {
            is SessionType.CategoryKind -> {
                val cmd = EmailRequest(accountId, 0)
                when (val apiResult = Http.postForString(cmd)) {
                    is ApiResult.Success -> {
                        // no wrapping field: the whole body is the account
                        val objectName: String? = null
                        var json = apiResult.data
                        val accountSimpleBo: AccountSimpleBo = if (TextUtils.isEmpty(objectName)) {
                            Http.GSON.fromJson(json, object : TypeToken<AccountSimpleBo>() {}.type)
                        } else {
                            val jsonObject = JSONObject(json)
                            json = jsonObject.getString(objectName!!)
                            Http.GSON.fromJson(json, object : TypeToken<AccountSimpleBo>() {}.type)
                        }
                        // Stored under the requested key, not under the id inside the parsed
                        // object.
                        accountCache[sessionType to accountId] = accountSimpleBo
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
            SessionType.Official -> TODO("SessionType.OFFICIAL")
        }
    }

    suspend fun insureAccounts(sessionType: SessionType, accountIds: List<Long>): Boolean {
        cacheCurrentAccount()

        // Only ids not yet cached are requested; for example ids [1, 2, 3] with 2 cached sends [1,
        // 3], and an all-cached list returns true with no request.
        val realIds: List<Long> = accountIds.filter {
            !accountCache.containsKey(sessionType to it)
        }
        if (realIds.isEmpty()) {
            return true
        }

        when (sessionType) {
            is SessionType.CategoryKind -> {
                val cmd = AccountActionRequest(0, realIds)
                when (val apiResult = Http.postForJSONObject(cmd)) {
                    is ApiResult.Success -> {
                        val json = apiResult.data
                        val jsonArray = json.getJSONArray("accounts")
                        for (i in 0 until jsonArray.length()) {
                            val accountSimpleBo = Http.GSON.fromJson(
                                jsonArray.getString(i),
                                AccountSimpleBo::class.java
                            )
                            // Entries are keyed by the id each returned account carries, so ids
                            // the server omits stay uncached while the method still returns true.
                            accountCache[sessionType to accountSimpleBo.accountId] = accountSimpleBo
                        }

                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
            SessionType.Official -> TODO("SessionType.OFFICIAL")
        }
    }

    fun cacheCurrentAccount() {
        AccountRepository.getPrimaryAccount()?.let {
            val accountType = SessionType.CategoryKind
            val accountId = it.accountID

            // An existing entry is kept; the profile JSON is parsed as MediaRef<ImageBo> only when
            // the account is first cached.
            if (accountCache[accountType to accountId] == null) {
                val accountSimpleBo = AccountSimpleBo(
                    accountID = accountId,
                    nickname = it.nickName,
                    username = it.userName,
                    profile = Http.GSON.fromJson(
                        it.profile, object : TypeToken<MediaRef<ImageBo>>() {}.type
                    ),
                    relationship = 0
                )

                accountCache[accountType to accountSimpleBo.accountId] = accountSimpleBo
            }
        }
    }
}
