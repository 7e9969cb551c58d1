/*
 * Builds requests for account cancellation, verification, notification settings, start-page images
 * and unfollow or removal. Each constructor fixes the path and the inherited params that getPath
 * and the base request then expose.
 */
package app.api2

import kotlin.jvm.internal.DefaultConstructorMarker

class NotificationSettingRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // marker only keeps this overload apart from (category, notification, value)
  constructor(
    sessionID: String, token: String, stateType: Int, marker: DefaultConstructorMarker?,
  )
  {
    this.stateType = stateType
    // Only 8 selects /auth/verify. Every other value goes to /account_cancel/verify, and both send
    // the same session_id and token.
    if(stateType != 8)
    {
      this.path = "/account_cancel/verify"
      this.params.put("session_id", sessionID)
      this.params.put("token", token)
    }
    else
    {
      this.path = "/auth/verify"
      this.params.put("session_id", sessionID)
      this.params.put("token", token)
    }
  }

  // marker only keeps this overload apart from (count)
  constructor(
    stateType: Int, marker: DefaultConstructorMarker?,
  )
  {
    this.stateType = stateType
    // 2 and 3 have their own paths. Any other value, e.g. 0, gives /credential/select, and no
    // parameters are sent.
    this.path = when(stateType)
    {
      2 -> "/account_cancel/start"
      3 -> "/setting/notification_categories"
      else -> "/credential/select"
    }
  }

  constructor(
    count: Int,
  )
  {
    this.stateType = 6
    this.path = "/common/start_page_images"
    this.params.put("count", count)
  }

  constructor(
    category: String,
    notification: String,
    value: Int,
  )
  {
    this.stateType = 5
    this.path = "/setting/notification_set"
    this.params.put("category", category)
    this.params.put("notification", notification)
    this.params.put("value", value)
  }

  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    // Only 7 unfollows. Any other value removes the account through /multiple/remove.
    if(stateType != 7)
    {
      this.path = "/multiple/remove"
      this.params.put("account_id", accountId)
    }
    else
    {
      this.path = "/contact/unfollow"
      this.params.put("account_id", accountId)
    }
  }
}
