package app.api2

/** Pages the accounts whose posts the signed-in account muted, after lastId. */
class MutePostListRequest(
  lastId: Long?,
) : AccountBaseRequest()
{
  override fun getPath() = "/contact_list/mute_post"

  init
  {
    if(lastId != null)
      this.params.put("last_id", lastId)
  }
}
