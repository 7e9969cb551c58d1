package app.api2

import com.solranor.humuus.data.bo.MobileBo
import org.json.JSONArray

/** Account information and lists, picked by the constructor and its stateType. */
class AccountInfoRequest : AccountBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // 3 reads the session-expired message, 5 signs the primary account out.
  constructor(
    stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = if(stateType == 3) "/signin/expired_message" else "/signin/logout"
  }

  // 2 lists the country codes for a language, 4 checks the followings against a checksum,
  // 7 searches a contact list, 10 pages the trusted devices after a trust id.
  constructor(
    text: String?, stateType: Int,
  )
  {
    this.stateType = stateType
    when(stateType)
    {
      2 -> {
        this.path = "/common/country_codes"
        this.params.put("lang_sys", text)
      }
      4 -> {
        this.path = "/contact_list/followings"
        this.params.put("checksum", text)
      }
      10 -> {
        this.path = "/security/trust_devices"
        if(text != null)
          this.params.put("last", text)
      }
      else -> {
        this.path = "/contact_list/search"
        this.params.put("keyword", text)
      }
    }
  }

  // 0 adds the account to the close friends, 1 blocks it.
  constructor(
    accountId: Long, stateType: Int,
  )
  {
    this.stateType = stateType
    this.path = if(stateType == 0) "/contact/add_close_friend" else "/contact/block"
    this.params.put("account_id", accountId)
  }

  // Sets the new account's username.
  constructor(
    sessionID: String, username: String,
  )
  {
    this.stateType = 6
    this.path = "/signin/set_username"
    this.params.put("session_id", sessionID)
    this.params.put("username", username)
  }

  // Sends the code for changing the phone number to the new number.
  constructor(
    sessionID: String, mobile: MobileBo,
  )
  {
    this.stateType = 9
    this.path = "/security/change_phone_code"
    this.params.put("session_id", sessionID)
    this.params.put("code", mobile.code)
    this.params.put("number", mobile.number)
  }

  // Uploads the address book.
  constructor(
    contacts: List<*>,
  )
  {
    this.stateType = 8
    this.path = "/upload/address_book"
    this.params.put("contacts", JSONArray(app.event.Http.GSON.toJson(contacts)))
  }
}
