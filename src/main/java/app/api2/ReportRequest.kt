/*
 * Builds a help request that reports an item by type and scene, with optional text and gid.
 */
package app.api2

import app.api.Scene

class ReportRequest(type: Int, scene: Scene, relatedID: String?, text: String?, gid: String?): HelpRequest() {
    override fun getPath(): String {
        return "/report"
    }

    init {
        params.put("type", type)
        params.put("scene", scene.value)

        // For Scene.Post, related_id is parsed to a long, e.g. "42" becomes 42, and a null or
        // non-numeric value throws NumberFormatException; other scenes send it unchanged.
        if (scene == Scene.Post) {
            params.put("related_id", java.lang.Long.parseLong(relatedID))
        } else {
            params.put("related_id", relatedID)
        }

        if (text != null) {
            params.put("text", text)
        }
        if (gid != null) {
            params.put("gid", gid)
        }
    }
}
