/*
 * Sends a session id and a password to /security/set_password.
 */
package app.api2

class SetPasswordRequest(
  sessionID: String,
  password: String?,
) : AccountBaseRequest()
{
  override fun getPath() = "/security/set_password"

  init
  {
    this.params.put("session_id", sessionID)
    this.params.put("password", password)
  }
}
