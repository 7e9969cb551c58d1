/*
 * Pushes privacy settings to the server and, once the server accepts them, copies each one into
 * the local AccountSetting row of the primary account. Each public setter builds ContentValues for
 * one local column and a SessionMutationRequest with the server key, then calls sendSetting. The
 * setter returns the key/value pair echoed in the response, or null when the request fails, there
 * is no primary account, or the local update does not touch exactly one row. The private-scope
 * setter also posts a PrivateScopeEvent after success.
 */
package app.privacy

import android.content.ContentValues
import app.api.PrivateScopeEvent
import app.api2.SessionMutationRequest
import app.data.factory.Repository
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import account.store.AccountRepository
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.AccountSetting
import org.json.JSONObject

class PrivacyRepository : Repository {
    /**
     * Nothing to free here, since the class holds no state.
     */
    override fun release() {
    }

    /**
     * The local update runs only after ApiResult.Success, so by the time it can fail the request
     * has already been sent.
     */
    private suspend fun sendSetting(request: SessionMutationRequest, values: ContentValues): JSONObject? {
        return when (val result = Http.postForJSONObject(request)) {
            is ApiResult.Success -> {
                val id = AccountRepository.getPrimaryAccount()?.accountID
                // Exactly one updated row counts as success; zero rows (no setting row for that
                // id) or several rows both give null.
                if (id != null && ModelDao.getDao(AccountSetting::class.java).update2(values, "`accountID`=$id") == 1)
                    result.data
                else null
            }
            else -> null
        }
    }

    suspend fun setAddressBookScope(set: Boolean): Pair<String, Boolean>? {
        val values = ContentValues().apply {
            // Booleans are stored locally as Short 1 or 0, while the request carries the Boolean
            // itself; for example, set=true writes 1.
            put("addressBook", if (set) 1.toShort() else 0.toShort())
        }
        val body = SessionMutationRequest("address_book", set)
        return sendSetting(body, values)?.let {
            // The result comes from the response's "key" and "value" fields, not from the
            // arguments; getString and getBoolean throw JSONException if a field is missing or has
            // the wrong type.
            it.getString("key") to it.getBoolean("value")
        }
    }

    /**
     * The Int scope goes unchanged to both the column and the request, with no range check here.
     */
    suspend fun setAtScope(scope: Int): Pair<String, Int>? {
        val values = ContentValues().apply {
            put("atScope", scope)
        }
        val body = SessionMutationRequest("at", scope)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getInt("value")
        }
    }

    suspend fun setCommentScope(scope: Int): Pair<String, Int>? {
        val values = ContentValues().apply {
            put("comment", scope)
        }
        val body = SessionMutationRequest("comment", scope)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getInt("value")
        }
    }

    suspend fun setMarkManually(set: Boolean): Pair<String, Boolean>? {
        val values = ContentValues().apply {
            put("markManually", if (set) 1.toShort() else 0.toShort())
        }
        val body = SessionMutationRequest("mark_manually", set)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getBoolean("value")
        }
    }

    suspend fun setMarkScope(scope: Int): Pair<String, Int>? {
        val values = ContentValues().apply {
            put("markScope", scope)
        }
        val body = SessionMutationRequest("mark_scope", scope)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getInt("value")
        }
    }

    suspend fun setNearby(set: Boolean): Pair<String, Boolean>? {
        val values = ContentValues().apply {
            put("nearby", if (set) 1.toShort() else 0.toShort())
        }
        val body = SessionMutationRequest("nearby", set)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getBoolean("value")
        }
    }

    suspend fun setPrivateScope(set: Boolean): Pair<String, Boolean>? {
        val values = ContentValues().apply {
            // The local column is "isPrivate", while the server key below is "private".
            put("isPrivate", if (set) 1.toShort() else 0.toShort())
        }
        val body = SessionMutationRequest("private", set)
        return sendSetting(body, values)?.let {
            // The event carries the requested value, not the response value, and is posted only
            // after both updates succeed.
            CoroutineEventBus.post(PrivateScopeEvent(set))
            it.getString("key") to it.getBoolean("value")
        }
    }

    suspend fun setShowAgeScope(set: Boolean): Pair<String, Boolean>? {
        val values = ContentValues().apply {
            put("age", if (set) 1.toShort() else 0.toShort())
        }
        val body = SessionMutationRequest("age", set)
        return sendSetting(body, values)?.let {
            it.getString("key") to it.getBoolean("value")
        }
    }
}
