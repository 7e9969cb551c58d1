/*
 * Builds requests for contact lists, contact actions, security checks, device upload and login.
 * Each constructor fixes the path and the inherited params.
 */
package app.api2

import app.event.Http
import app.model.DeviceBo
import org.json.JSONArray
import org.json.JSONObject

class SessionRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  constructor(
    stateType: Int,
  )
  {
    this.stateType = stateType
    // 2 and 5 map to their own paths. Any other value gives /common/locations with no parameters.
    this.path = when(stateType)
    {
      2 -> "/contact_list/block"
      5 -> "/security/info"
      else -> "/common/locations"
    }
  }

  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    // 3, 4 and 8 pick their own endpoints. Any other value, e.g. 0, accepts a follow request, and
    // all branches send account_id.
    when(stateType)
    {
      3 ->
      {
        this.path = "/contact_list/mutual"
        this.params.put("account_id", accountId)
      }
      4 ->
      {
        this.path = "/contact/add_restrict"
        this.params.put("account_id", accountId)
      }
      8 ->
      {
        this.path = "/contact/remove_block_comment"
        this.params.put("account_id", accountId)
      }
      else ->
      {
        this.path = "/contact/accept_follow_request"
        this.params.put("account_id", accountId)
      }
    }
  }

  constructor(
    device: DeviceBo,
  )
  {
    this.stateType = 9
    this.path = "/upload/device"
    // The Gson output is reparsed into a JSONObject so that device goes out as a nested object,
    // not a string.
    this.params.put("device", JSONObject(Http.GSON.toJson(device)))
  }

  constructor(
    sessionID: String,
    token: String,
  )
  {
    this.stateType = 6
    this.path = "/security/verify"
    this.params.put("session_id", sessionID)
    this.params.put("token", token)
  }

  constructor(
    sessionID: String,
    accountIds: List<Number>,
  )
  {
    this.stateType = 7
    this.path = "/auth/login"
    this.params.put("session_id", sessionID)
    // Each Number is narrowed with toLong, so [5, 7.9] becomes [5, 7] before it is wrapped in a
    // JSONArray.
    val ids = LongArray(accountIds.size)
    accountIds.forEachIndexed { index, id -> ids[index] = id.toLong() }
    this.params.put("account_ids", JSONArray(ids))
  }
}
