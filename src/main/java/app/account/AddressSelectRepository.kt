/*
 * Posts an address request for page 1 and returns the list of address items from the reply, or an
 * empty list when the request fails. The JSON body is first wrapped in a LoadMore, which also
 * holds the more, clear and last-time fields, and only its page is returned.
 */
package app.account

import app.api2.AddressRequest
import app.data.factory.Repository
import app.model.AddressItemBo
import app.model.LoadMore
import app.event.ApiResult
import app.event.Http
import app.util2.getBooleanOrFalse
import com.google.gson.internal.`$Gson$Types`
import org.json.JSONObject

class AddressSelectRepository : Repository {

    @Suppress("UNCHECKED_CAST")
    suspend fun getAddress(): List<AddressItemBo> {
        val key = "items"
        // Typed as ApiResult<*> so a success can be swapped for one that carries the parsed
        // LoadMore instead of the raw string.
        var result: ApiResult<*> = Http.postForString(AddressRequest(1))
        if (result !is ApiResult.Error) {
            // Anything that is not an Error is taken to be a Success whose data is the JSON text.
            val json = JSONObject((result as ApiResult.Success<*>).data as String)
            // Gives Gson the runtime type List<AddressItemBo>, so the parsed elements are typed
            // items rather than generic maps.
            val type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, AddressItemBo::class.java)
            val more = getBooleanOrFalse(json, "more")
            val clear = getBooleanOrFalse(json, "clear")
            val page: List<AddressItemBo> = Http.GSON.fromJson(json.getString(key), type)
            // last_time is optional and becomes null when the key is absent.
            val lastTime = if (json.has("last_time")) json.getLong("last_time") else null
            result = ApiResult.Success(LoadMore(more, clear, page, lastTime))
        }
        return if (result is ApiResult.Success<*>) {
            (result.data as LoadMore<AddressItemBo>).page
        } else listOf()
    }

    override fun release() {
    }
}
