/*
 * Requests an account's mini program object by account_id.
 */
package app.api2

class MiniProgramObjectRequest(
  accountId: Long,
) : AccountBaseRequest()
{
  override fun getPath() = "/account/mini_program_object"

  init
  {
    this.params.put("account_id", accountId)
  }
}
