/*
 * Builds post requests for the comment policy, for marks in review and for favoriting, each with a
 * fixed path.
 */
package app.api2

import app.api.CommentPolicy

class PostSettingRequest : MemberBaseRequest
{
  private var stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  constructor(
    postID: String, settings: CommentPolicy,
  ) : super(1)
  {
    this.stateType = 2
    this.path = "/post/setting"
    this.params.put("pid", postID)
    // Only the policy's value number is sent, under the key comment.
    this.params.put("comment", settings.value)
  }

  constructor(
    postID: String? = null,
  ) : super(1)
  {
    this.stateType = 1
    this.path = "/mark/in_review"
    if(postID != null)
      // Here postID serves as the last cursor, and a null postID omits it.
      this.params.put("last", postID)
  }

  constructor(
    postID: String, isFavorite: Boolean,
  ) : super(1)
  {
    this.stateType = 0
    this.path = "/post/favorite"
    this.params.put("pid", postID)
    this.params.put("favorite", isFavorite)
  }
}
