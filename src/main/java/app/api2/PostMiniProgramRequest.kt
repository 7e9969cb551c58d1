/*
 * Builds a member request for the mini-program object of post postID.
 */
package app.api2

class PostMiniProgramRequest(postID: String): MemberBaseRequest(1) {
    override fun getPath(): String {
        return "/post/mini_program_object"
    }

    init {
        params.put("pid", postID)
    }
}
