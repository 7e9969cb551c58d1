/*
 * Wraps a chosen confirm action as an ApiRequest whose path and full URL both equal its url.
 */
package app.event

import app.api2.ApiRequest
import org.json.JSONObject

class ConfirmRequest(url: String, confirmObject: JSONObject) : ApiRequest() {
    private val url: String = url
    /**
     * A missing "params" throws JSONException during construction.
     */
    private val params2: JSONObject = confirmObject.getJSONObject("params")
    override fun getPath(): String {
        return this.url
    }

    override fun getParams(): JSONObject {
        return this.params2
    }

    private val urlAlias: String = this.url
    override fun getFullUrl(): String {
        return urlAlias
    }
}
