/*
 * Builds member requests for post lists and post actions. Each constructor fixes path and mode
 * once and fills in only its own parameters, and getPath then returns that path. Several
 * constructors share argument shapes, so the argument types decide which request is built.
 */
package app.api2

class PostListRequest : MemberBaseRequest {
    override fun getPath(): String {
        return path
    }

    private var mode = 0
    private val path: String

    /**
     * A call such as PostListRequest("5", 2) resolves here rather than to the archived
     * constructor, because String is more specific than String? and this one needs no default.
     */
    constructor(postID: String, mode: Int) : super(1) {
        this.mode = mode

        // Mode 4 unarchives postID via /account/unarchive; every other mode, e.g. 0 or 3, likes it
        // via /post/like.
        if (mode != 4) {
            path = "/post/like"
            params.put("pid", postID)
        } else {
            // 解除归档
            path = "/account/unarchive"
            params.put("pid", postID)
        }
    }

    /**
     * Posts of topic topicID, with mode fixed to 3; last is sent only when non-null.
     */
    constructor(topicID: String, last: String? = null) : super(1) {
        mode = 3
        path = "/topic/posts"

        params.put("tid", topicID)
        if (last != null) {
            params.put("last", last)
        }
    }

    /**
     * The page is omitted when null, while pid is always sent; mode is fixed to 1.
     */
    constructor(page: Int?, pid: String) : super(1) {
        mode = 1

        // 相似推荐
        path = "/recommend/similar"

        if (page != null) {
            params.put("page", page)
        }
        params.put("pid", pid)
    }

    /**
     * The archived posts, after the post [last] when it is given (a null [last] starts from the
     * top); "last" and "cid" are each sent only when non-null.
     */
    constructor(last: String?, mode: Int, cid: String? = null) : super(1) {
        // Unlike the other constructors, mode here comes from the caller and has no effect on the
        // path.
        this.mode = mode
        path = "/post/archived"

        if (last != null) {
            params.put("last", last)
        }
        if (cid != null) {
            params.put("cid", cid)
        }
    }

    /**
     * Comments of post postID, with mode fixed to 0; last and cid are each sent only when
     * non-null.
     */
    constructor(postID: String, last: String?, cid: String?) : super(1) {
        mode = 0
        path = "/comment/comments"

        params.put("pid", postID)
        if (last != null) {
            params.put("last", last)
        }
        if (cid != null) {
            params.put("cid", cid)
        }
    }
}
