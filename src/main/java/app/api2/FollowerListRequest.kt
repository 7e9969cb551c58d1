package app.api2

/**
 * Pages an account's followers after lastId, or searches them by keyword; a null accountId means
 * the signed-in account.
 */
class FollowerListRequest(
  accountId: Long?, lastId: Long?, keyword: String? = null,
) : AccountBaseRequest()
{
  override fun getPath() = "/contact_list/followers"

  init
  {
    if(accountId != null)
      this.params.put("account_id", accountId)
    if(lastId != null)
      this.params.put("last_id", lastId)
    if(keyword != null)
      this.params.put("keyword", keyword)
  }
}
