/*
 * A request with an empty path, so its full URL is the www host base alone.
 */
package app.api2

class EmptyRequest: ApiRequest() {
    override fun getPath(): String {
        return ""
    }
}
