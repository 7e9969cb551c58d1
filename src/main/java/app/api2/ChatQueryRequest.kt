/*
 * Builds a chat request to /chat/query, sending key only when it is non-null.
 */
package app.api2

class ChatQueryRequest(key: String?): ChatRequest() {
    override fun getPath(): String {
        return "/chat/query"
    }

    init {
        if (key != null) {
            params.put("key", key)
        }
    }
}
