/*
 * Builds request descriptors for many unrelated endpoints. Each constructor fixes an endpoint path
 * and fills the inherited params with that endpoint's fields, and getPath returns the path chosen
 * at construction. Overloads are told apart only by parameter types, so two of them take an extra
 * DefaultConstructorMarker.
 */
package app.api2

import app.api.RecommendApi
import app.api.ScrollMode
import kotlin.jvm.internal.DefaultConstructorMarker

class ContactListRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // marker only keeps this overload apart from (key, value)
  constructor(
    sessionID: String, stateType: Int, marker: DefaultConstructorMarker?,
  )
  {
    this.stateType = stateType
    // Only 7 selects /signin/complete. Any other value, such as 0, goes to /account_cancel/commit,
    // and both branches send session_id.
    if(stateType != 7)
    {
      this.path = "/account_cancel/commit"
      this.params.put("session_id", sessionID)
    }
    else
    {
      this.path = "/signin/complete"
      this.params.put("session_id", sessionID)
    }
  }

  // marker only keeps this overload apart from (type)
  constructor(
    stateType: Int, marker: DefaultConstructorMarker?,
  )
  {
    this.stateType = stateType
    // Only 4 selects the restrict list. Every other value, e.g. 0, yields /post/hot_topics, and
    // neither path sends parameters.
    this.path = if(stateType != 4) "/post/hot_topics" else "/contact_list/restrict"
  }

  constructor(
    accountId: Long?,
    scene: RecommendApi,
  )
  {
    this.stateType = 3
    this.path = "/contact_list/recommend"
    this.params.put("scene", scene.value)
    // A null accountId leaves last_id out of the request instead of sending null.
    if(accountId != null)
      this.params.put("last_id", accountId)
  }

  constructor(
    type: Int,
  )
  {
    this.stateType = 5
    this.path = "/security/unbind"
    this.params.put("type", type)
  }

  constructor(
    type: ScrollMode,
  )
  {
    this.stateType = 1
    this.path = "/credential/detail"
    this.params.put("type", type.mode)
  }

  constructor(
    accountId: Long,
  )
  {
    this.stateType = 8
    this.path = "/contact/unblock"
    this.params.put("account_id", accountId)
  }

  constructor(
    key: String,
    value: String,
  )
  {
    this.stateType = 6
    this.path = "/setting/info_set"
    this.params.put("key", key)
    this.params.put("value", value)
  }

  constructor(
    key: String,
    value: Int,
  )
  {
    this.stateType = 6
    this.path = "/setting/info_set"
    this.params.put("key", key)
    this.params.put("value", value)
  }

  constructor(
    longitude: Double,
    latitude: Double,
  )
  {
    this.stateType = 9
    this.path = "/upload/location"
    this.params.put("longitude", longitude)
    this.params.put("latitude", latitude)
  }
}
