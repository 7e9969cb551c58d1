/*
 * Builds api-host requests in two modes chosen by the constructor: mode 0 sends eventID to
 * /stat/event/upload, and mode 1 prepares an upload at /object/upload/prepare.
 */
package app.api2

import org.json.JSONArray

class UploadRequest: ApiRequest {
    /**
     * getBaseUrl and getPath read this on every call; any value other than 1 falls back to the
     * mode 0 URL.
     */
    private var mode = 0

    override fun getBaseUrl(): String {
        return when (mode) {
            0 -> host("api") + "/stat"
            1 -> host("api") + "/object"
            else -> host("api") + "/stat"
        }
    }

    override fun getPath(): String {
        return when (mode) {
            0 -> "/event/upload"
            1 -> "/upload/prepare"
            else -> "/event/upload"
        }
    }

    constructor(eventID: String): super() {
        mode = 0

        // 记录

        params.put("event_id", eventID)
    }

    constructor(scene: Int, mimeTypes: List<*>) : super() {
        mode = 1

        // 上传准备

        params.put("scene", scene)
        // mimeTypes is wrapped as a JSON array, e.g. listOf("image/png") becomes ["image/png"].
        params.put("mime_types", JSONArray(mimeTypes))
    }
}
