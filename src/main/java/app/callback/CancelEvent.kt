package app.callback

/** The error that ended a QQ sign-in, handed to CancelCallback.onCancelEvent. */
class CancelEvent
