/*
 * Builds member requests whose path is fixed by the constructor: liking a comment, following a
 * topic, or fetching recommendations with an optional page and location.
 */
package app.api2

class LikeFollowRequest : MemberBaseRequest {
    private val mode: Int
    private val path: String

    override fun getPath(): String {
        return path
    }

    constructor(id: String, mode: Int) : super(1) {
        this.mode = mode

        // Only mode 2 follows topic id; any other mode, e.g. 0 or 1, likes comment id.
        if (mode != 2) {
            path = "/comment/like"
            params.put("cid", id)
        } else {
            path = "/topic/follow"
            params.put("tid", id)
        }
    }

    /**
     * Recommendation query: mode is fixed to 1, and each null argument is left out.
     */
    constructor(page: Int?, longitude: Double?, latitude: Double?) : super(1) {
        mode = 1
        path = "/recommend"

        if (page != null) {
            params.put("page", page)
        }
        if (longitude != null) {
            params.put("longitude", longitude)
        }
        if (latitude != null) {
            params.put("latitude", latitude)
        }
    }
}
