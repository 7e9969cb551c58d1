/*
 * Links an open account to a session at one path. The three-argument form sends the token as code,
 * and the four-argument form sends it as access_token together with open_id.
 */
package app.api2

class SetOpenAccountRequest : AccountBaseRequest
{
  private val path: String
  override fun getPath() = path

  constructor(
    sessionID: String,
    stateType: Int,
    token: String?,
  )
  {
    this.path = "/session_start/set_open_account"
    this.params.put("session_id", sessionID)
    // stateType is not stored and goes out as type.
    this.params.put("type", stateType)
    this.params.put("code", token)
  }

  constructor(
    sessionID: String,
    stateType: Int,
    token: String?,
    openID: String?,
  )
  {
    this.path = "/session_start/set_open_account"
    this.params.put("session_id", sessionID)
    this.params.put("type", stateType)
    this.params.put("access_token", token)
    this.params.put("open_id", openID)
  }
}
