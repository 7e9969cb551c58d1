package app.api2

import com.solranor.humuus.data.bo.MobileBo

/** Sign-in steps and contact relations, picked by the constructor. */
class RelationRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // Sends the sign-in code to a phone number.
  constructor(
    sessionID: String, mobile: MobileBo,
  )
  {
    this.stateType = 1
    this.path = "/signin/mobile"
    this.params.put("session_id", sessionID)
    this.params.put("code", mobile.code)
    this.params.put("number", mobile.number)
  }

  // 0 verifies an added account's token, 5 sends a code to a new email; 2 searches the blocked
  // accounts by keyword.
  constructor(
    text: String?, value: String?, stateType: Int,
  )
  {
    this.stateType = stateType
    when(stateType)
    {
      0 -> {
        this.path = "/session_add/verify"
        this.params.put("session_id", text)
        this.params.put("token", value)
      }
      5 -> {
        this.path = "/security/change_email_code"
        this.params.put("session_id", text)
        this.params.put("email", value)
      }
      else -> {
        this.path = "/contact_list/block"
        this.params.put("keyword", text)
      }
    }
  }

  // Pages the accounts that block comments.
  constructor()
  {
    this.stateType = 3
    this.path = "/contact_list/block_comment"
  }

  // Pages a contact's accounts after lastId.
  constructor(
    contacterId: Long?, lastId: Long?,
  )
  {
    this.stateType = 4
    this.path = "/contact_list/contacts"
    if(contacterId != null)
      this.params.put("account_id", contacterId)
    if(lastId != null)
      this.params.put("last_id", lastId)
  }

  // Searches a contact's accounts.
  constructor(
    keyWord: String, contacterId: Long?,
  )
  {
    this.stateType = 4
    this.path = "/contact_list/contacts"
    if(contacterId != null)
      this.params.put("account_id", contacterId)
    this.params.put("keyword", keyWord)
  }

  // Mutes the account's posts (EmailRequest(accountId, 10, null) undoes it).
  constructor(
    accountId: Long,
  )
  {
    this.stateType = 7
    this.path = "/contact/add_mute_post"
    this.params.put("account_id", accountId)
  }

  // Clears a profile value by key.
  constructor(
    key: String,
  )
  {
    this.stateType = 6
    this.path = "/setting/info_unset"
    this.params.put("key", key)
  }
}
