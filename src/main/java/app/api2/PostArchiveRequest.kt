package app.api2

/** The feed (videos only or all posts), or archiving one post. */
class PostArchiveRequest : MemberBaseRequest
{
  private val path: String
  override fun getPath() = path

  constructor(
    isVideo: Boolean,
  ) : super(1)
  {
    this.path = "/feed"
    this.params.put("video", isVideo)
  }

  constructor(
    postID: String,
  ) : super(1)
  {
    this.path = "/post/archive"
    this.params.put("pid", postID)
  }
}
