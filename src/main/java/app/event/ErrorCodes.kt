/*
 * Maps error codes to message text; codes -100 and lower count as fatal in ApiResult.Error.
 */
package app.event

object ErrorCodes {

    val messages = mapOf(
        -100 to "net io error",
        -101 to "empty response body",
        -102 to "response error code",

        -1000 to "not found activity",
        -2000 to "event type can not handle",
        -2001 to "event handing now, cannot handle others"
    )
}
