/*
 * Builds a help request to /report/type_list for the given scene's value.
 */
package app.api2

import app.api.Scene

class ReportTypeListRequest(scene: Scene): HelpRequest() {
    override fun getPath(): String {
        return "/report/type_list"
    }

    init {
        params.put("scene", scene.value)
    }
}
