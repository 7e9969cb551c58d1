package app.api2

/** Post pages: one's own or an account's, a place's, or the hot topics. */
class PostsListRequest : MemberBaseRequest
{
  private val path: String
  override fun getPath() = path

  // The primary account's posts older than lastId, or accountId's posts.
  constructor(
    lastId: String? = null, accountId: Long? = null,
  ) : super(1)
  {
    this.path = if(accountId == null) "/post/mine" else "/post/account"
    if(lastId != null)
      this.params.put("last", lastId)
    if(accountId != null)
      this.params.put("account_id", accountId)
  }

  // The posts at a place, older than lastId.
  constructor(
    locationID: String, lastId: String?,
  ) : super(1)
  {
    this.path = "/post/location"
    this.params.put("location_id", locationID)
    if(lastId != null)
      this.params.put("last", lastId)
  }

  // The hot topics (type 2), after lastId.
  constructor(
    type: Int, lastId: String?,
  ) : super(1)
  {
    this.path = "/topic/hot"
    this.params.put("type", type)
    if(lastId != null)
      this.params.put("last", lastId)
  }
}
