/*
 * Builds requests for email steps, field saves during sign-in and contact-list edits. Each
 * constructor fixes a path and fills the inherited params, and integer stateType arguments choose
 * among endpoints that share a parameter shape.
 */
package app.api2

import app.util2.getLocaleTag
import kotlin.jvm.internal.DefaultConstructorMarker

class EmailRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  constructor(
    sessionID: String,
  )
  {
    this.stateType = 7
    this.path = "/verification/email_send"
    this.params.put("session_id", sessionID)
    this.params.put("lang_sys", getLocaleTag())
  }

  constructor(
    sessionID: String, key: String, value: Any?,
  )
  {
    this.stateType = 6
    this.path = "/signin/save"
    this.params.put("session_id", sessionID)
    this.params.put("key", key)
    // A null value drops the value key entirely rather than sending it as null.
    if(value != null)
      this.params.put("value", value)
  }

  // A call whose third argument is an Int binds here, not to the (sessionID, key, value: Any?)
  // overload, because Int is the more specific type.
  constructor(
    sessionID: String, emailOrCode: String, stateType: Int,
  )
  {
    this.stateType = stateType
    // Only 11 treats the second argument as a code for /verification/email_verify. Any other value
    // treats it as an email for /session_add/set_email.
    if(stateType != 11)
    {
      this.path = "/session_add/set_email"
      this.params.put("session_id", sessionID)
      this.params.put("email", emailOrCode)
    }
    else
    {
      this.path = "/verification/email_verify"
      this.params.put("session_id", sessionID)
      this.params.put("verification_code", emailOrCode)
    }
  }

  constructor(
    accountId: Long, relationship: Int,
  )
  {
    this.stateType = 0
    this.path = "/account/find"
    this.params.put("account_id", accountId)
    this.params.put("relationship", relationship)
  }

  constructor(
    stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = when(stateType)
    {
      3 -> "/session_add/init"
      4 -> "/post/placeholder"
      else -> "/contact_list/close_friend"
    }
  }

  // marker only keeps this overload apart from (accountId, relationship)
  constructor(
    accountId: Long, stateType: Int, marker: DefaultConstructorMarker?,
  )
  {
    this.stateType = stateType
    // 5, 9 and 10 pick their own endpoints. Any other value, e.g. 0, removes a follower, and every
    // branch sends account_id.
    when(stateType)
    {
      5 ->
      {
        this.path = "/contact/remove_close_friend"
        this.params.put("account_id", accountId)
      }
      9 ->
      {
        this.path = "/multiple/switch"
        this.params.put("account_id", accountId)
      }
      10 ->
      {
        this.path = "/contact/remove_mute_post"
        this.params.put("account_id", accountId)
      }
      else ->
      {
        this.path = "/contact/remove_follower"
        this.params.put("account_id", accountId)
      }
    }
  }
}
