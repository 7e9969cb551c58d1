/*
 * Builds a member request that sends text as a comment on post postID to /comment/add.
 */
package app.api2

class AddCommentRequest(text: String, postID: String, cid: String?): MemberBaseRequest(1)  {
    override fun getPath(): String {
        return "/comment/add"
    }

    init {
        params.put("pid", postID)
        params.put("text", text)

        // A null cid leaves the key out.
        if (cid != null) {
            params.put("cid", cid)
        }
    }
}
