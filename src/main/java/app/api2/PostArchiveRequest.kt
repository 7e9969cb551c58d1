package app.api2

/** The feed (from the top when refreshing, else its next page), or archiving one post. */
class PostArchiveRequest : MemberBaseRequest
{
  private val path: String
  override fun getPath() = path

  constructor(
    isVideo: Boolean,
  ) : super(1)
  {
    this.path = "/feed"
    this.params.put("refresh", isVideo)
  }

  constructor(
    postID: String,
  ) : super(1)
  {
    this.path = "/post/archive"
    this.params.put("pid", postID)
  }
}
