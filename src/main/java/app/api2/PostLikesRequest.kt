/*
 * Builds paged requests for marks made, for the feed and for a post's likes. Each fixes a path and
 * adds cursor fields only when they are given.
 */
package app.api2

class PostLikesRequest : MemberBaseRequest
{
  private var stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  constructor(
    last: String? = null,
    accountId: Long? = null,
  ) : super(1)
  {
    this.stateType = 1
    this.path = "/mark/marked"
    if(last != null)
      this.params.put("last", last)
    if(accountId != null)
      this.params.put("account", accountId)
  }

  constructor(
    isRefresh: Boolean, offset: String? = null,
  ) : super(1)
  {
    this.stateType = 0
    this.path = "/feed"
    // refresh is always sent, while a null offset is left out.
    this.params.put("refresh", isRefresh)
    if(offset != null)
      this.params.put("offset", offset)
  }

  constructor(
    postID: String, offset: String?,
  ) : super(1)
  {
    this.stateType = 2
    this.path = "/post/likes"
    this.params.put("pid", postID)
    // The offset travels under the key last.
    if(offset != null)
      this.params.put("last", offset)
  }
}
