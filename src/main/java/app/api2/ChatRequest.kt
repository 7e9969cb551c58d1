/*
 * Base for chat requests, whose URLs start with the api host plus /chat.
 */
package app.api2

abstract class ChatRequest : ApiRequest() {
    override fun getBaseUrl(): String {
        return host("api") + "/chat"
    }
}
