/*
 * Sends post ids to /account/favorites_delete as one JSON array.
 */
package app.api2

import app.event.Http
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

class FavoritesDeleteRequest(
  pids: List<String>,
) : MemberBaseRequest(1)
{
  override fun getPath() = "/account/favorites_delete"

  init
  {
    // The Gson output is reparsed so that pids holds a JSONArray, not a string.
    this.params.put("pids", JSONArray(Http.GSON.toJson(pids, object : TypeToken<List<String>>() {}.type)))
  }
}
