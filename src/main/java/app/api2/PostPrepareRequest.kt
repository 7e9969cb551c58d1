/*
 * Builds a member request to /post/prepare, sending text only when hasText accepts it.
 */
package app.api2

import app.util2.hasText

class PostPrepareRequest(text: String?): MemberBaseRequest(1) {
    override fun getPath(): String {
        return "/post/prepare"
    }

    init {
        if (text.hasText()) {
            params.put("text", text)
        }
    }
}
