/*
 * Starts sign-in by sending a session id to /signin/start.
 */
package app.api2

class SigninStartRequest(
  sessionID: String,
) : AccountBaseRequest()
{
  override fun getPath() = "/signin/start"

  init
  {
    this.params.put("session_id", sessionID)
  }
}
