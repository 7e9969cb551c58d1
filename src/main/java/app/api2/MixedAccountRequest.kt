package app.api2

/** Account and session actions, picked by the constructor and its stateType. */
class MixedAccountRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // 1 follows, 3 declines a follow request, 7 switches to the account, 8 turns off the
  // notifications for its posts.
  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = when(stateType)
    {
      1 -> "/contact/follow"
      3 -> "/contact/decline_follow_request"
      7 -> "/multiple/switch"
      else -> "/contact/remove_notify_post"
    }
    this.params.put("account_id", accountId)
  }

  // 5 verifies the session's code, 6 commits a changed email; 4 searches the accounts blocked
  // from commenting by keyword.
  constructor(
    sessionID: String, stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = when(stateType)
    {
      4 -> "/contact_list/block_comment"
      6 -> "/security/change_email"
      else -> "/signin/code_token"
    }
    this.params.put(if(stateType == 4) "keyword" else "session_id", sessionID)
  }

  // Signs in with a password (its MD5).
  constructor(
    passwordMd5: String, sessionID: String,
  )
  {
    this.stateType = 2
    this.path = "/signin/password"
    this.params.put("session_id", sessionID)
    this.params.put("password", passwordMd5)
  }
}
