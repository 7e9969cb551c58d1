package app.api2

import app.event.Http
import app.model.ObjectExtBo
import app.model.PublishLocationBo
import app.model.UploadMessage
import org.json.JSONArray
import org.json.JSONObject

/** Deleting a post or a comment, or publishing a post. */
class PostMutationRequest : MemberBaseRequest
{
  private val stateType: Int // request variant

  private val path: String
  override fun getPath() = path

  // 1 deletes a comment, 2 deletes a post.
  constructor(
    id: String, stateType: Int, text: String? = null,
  ) : super(1)
  {
    this.stateType = stateType
    when(stateType)
    {
      1 -> {
        this.path = "/comment/delete"
        this.params.put("cid", id)
      }
      else -> {
        this.path = "/post/delete"
        this.params.put("pid", id)
      }
    }
    if(text != null)
      this.params.put("text", text)
  }

  // Publishes the uploaded media (where they were put) with its text, comment switch, place and
  // marks.
  constructor(
    upload: UploadMessage?, text: String?, canComment: Boolean, location: PublishLocationBo?, marks: List<ObjectExtBo>?,
  ) : super(1)
  {
    this.stateType = 3
    this.path = "/post/publish"
    if(upload != null)
      this.params.put("upload", JSONObject(Http.GSON.toJson(upload)))
    if(text != null)
      this.params.put("text", text)
    this.params.put("comment", canComment)
    if(location != null)
      this.params.put("location", JSONObject(Http.GSON.toJson(location)))
    if(marks != null)
      this.params.put("marks", JSONArray(Http.GSON.toJson(marks)))
  }
}
