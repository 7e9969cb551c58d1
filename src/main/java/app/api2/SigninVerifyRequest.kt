/*
 * Sends a session id and a token to /signin/verify.
 */
package app.api2

class SigninVerifyRequest(
  sessionID: String,
  token: String?,
) : AccountBaseRequest()
{
  override fun getPath() = "/signin/verify"

  init
  {
    this.params.put("session_id", sessionID)
    this.params.put("token", token)
  }
}
