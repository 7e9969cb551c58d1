/*
 * Builds a chat request that sends key to /chat/confirm.
 */
package app.api2

class ChatConfirmRequest(key: String?): ChatRequest() {
    override fun getPath(): String {
        return "/chat/confirm"
    }

    init {
        params.put("key", key)
    }
}
