package app.callback

/**
 * Why a third-party sign-in ended without a result: the SDK's error code and message.
 */
data class CancelEvent(val code: Int, val message: String?)
