package app.callback

/**
 * Why a third-party sign-in ended without a result: the SDK's error code and message.
 */
data class CancelEvent(val code: Int, val message: String?)
=======
package app.callback

/** The error that ended a QQ sign-in, handed to CancelCallback.onCancelEvent. */
class CancelEvent
>>>>>>> h3-account2
