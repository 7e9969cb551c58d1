/*
 * Requests suggested contacts for an account, passing the scene number as scene.
 */
package app.api2

class SuggestedContactsRequest(
  accountId: Long, scene: Int,
) : AccountBaseRequest()
{
  override fun getPath() = "/contact_list/suggested"

  init
  {
    this.params.put("scene", scene)
    this.params.put("account_id", accountId)
  }
}
