package app.api2

/** Session steps, privacy settings and the post-notification mark, picked by the constructor. */
class SessionMutationRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // 9 signs in with an email, 8 names the account to add, 10 verifies the code sent for the session.
  constructor(
    sessionID: String, value: String, stateType: Int,
  )
  {
    this.stateType = stateType
    this.params.put("session_id", sessionID)
    if(stateType == 9) {
      this.path = "/signin/email"
      this.params.put("email", value)
    } else if(stateType == 8) {
      this.path = "/session_add/set_username"
      this.params.put("username", value)
    } else {
      this.path = "/verification/code_verify"
      this.params.put("verification_code", value)
    }
  }

  // Loads the account (and its settings) of a verified session.
  constructor(
    sessionID: String, stateType: Int, token: String?,
  )
  {
    this.stateType = stateType
    this.path = "/session_add/account"
    this.params.put("session_id", sessionID)
    if(token != null)
      this.params.put("token", token)
  }

  // Removes a trusted device.
  constructor(
    trustId: String,
  )
  {
    this.stateType = 11
    this.path = "/security/trust_device_remove"
    this.params.put("trust_id", trustId)
  }

  // Loads the primary account's information.
  constructor()
  {
    this.stateType = 1
    this.path = "/account/info"
  }

  // Sets a privacy switch.
  constructor(
    key: String, value: Boolean,
  )
  {
    this.stateType = 2
    this.path = "/setting/privacy_set"
    this.params.put("key", key)
    this.params.put("value", if(value) 1 else 0)
  }

  // Sets a privacy scope.
  constructor(
    key: String, value: Int,
  )
  {
    this.stateType = 3
    this.path = "/setting/privacy_set"
    this.params.put("key", key)
    this.params.put("value", value)
  }

  // 1 blocks the account from commenting; any other value turns on the notifications for its posts.
  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = if(stateType == 1) "/contact/add_block_comment" else "/contact/add_notify_post"
    this.params.put("account_id", accountId)
  }
}
