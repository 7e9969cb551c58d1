package app.api2

import com.solranor.humuus.data.bo.MobileBo

/**
 * Account actions, picked like the other multi-form requests by the constructor and its
 * stateType.
 */
class AccountActionRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // 1 lists the feed's banners, 2 the follow requests.
  constructor(
    stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = if(stateType == 2) "/contact_list/follow_requests" else "/banner/list"
  }

  // 4 lists a notification category's options, 6 searches the accounts to add to the close
  // friends (all accounts, with their relationship), 8 commits a changed phone number for the session.
  constructor(
    text: String, stateType: Int,
  )
  {
    this.stateType = stateType
    when(stateType)
    {
      4 -> {
        this.path = "/setting/notification_options"
        this.params.put("category", text)
      }
      6 -> {
        this.path = "/contact_list/search"
        this.params.put("keyword", text)
      }
      else -> {
        this.path = "/security/change_phone"
        this.params.put("session_id", text)
      }
    }
  }

  // 5 drops an account from the recommendations, 9 removes one from a contact list.
  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = if(stateType == 5) "/recommend/remove" else "/contact/remove"
    this.params.put("account_id", accountId)
  }

  // Loads the given accounts (chat partners).
  constructor(
    stateType: Int, accountIds: List<Long>,
  )
  {
    this.stateType = stateType
    this.path = "/account/accounts"
    this.params.put("account_ids", org.json.JSONArray(accountIds))
  }

  // Signs up with an invitation code.
  constructor(
    signUpCode: String, sessionID: String,
  )
  {
    this.stateType = 3
    this.path = "/signin/sign_up_code"
    this.params.put("session_id", sessionID)
    this.params.put("code", signUpCode)
  }

  // Adds another account by phone number.
  constructor(
    sessionID: String, mobile: MobileBo,
  )
  {
    this.stateType = 7
    this.path = "/session_add/set_mobile"
    this.params.put("session_id", sessionID)
    this.params.put("code", mobile.code)
    this.params.put("number", mobile.number)
  }
}
