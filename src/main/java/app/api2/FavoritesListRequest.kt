/*
 * Builds paged requests for favorites, for a single post and for marks received, each with a fixed
 * path.
 */
package app.api2

class FavoritesListRequest : MemberBaseRequest
{
  private var stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  constructor(
    pid: String? = null,
    stateType: Int = 0,
  ) : super(1)
  {
    this.stateType = stateType
    // Only 2 fetches one post by pid. Other values, e.g. the default 0, list favorites with pid as
    // the optional last cursor.
    if(stateType != 2)
    {
      this.path = "/account/favorites"
      if(pid != null)
        this.params.put("last", pid)
    }
    else
    {
      this.path = "/post/get"
      this.params.put("pid", pid)
    }
  }

  constructor(
    last: String? = null,
    accountId: Long? = null,
  ) : super(1)
  {
    this.stateType = 1
    this.path = "/mark/marked_me"
    if(last != null)
      this.params.put("last", last)
    if(accountId != null)
      // The owner id goes under account, not account_id.
      this.params.put("account", accountId)
  }
}
