package app.callback

import auth.AuthUiListener

/** A QQ sign-in listener that is also told the error that ended a sign-in. */
interface CancelCallback : AuthUiListener {
    fun onCancelEvent(type: CancelEvent)
}
