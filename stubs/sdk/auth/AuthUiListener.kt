// Stand-in for the QQ sign-in SDK's result listener, which no registry serves (named in README.md).
package auth

/** Receives the result of a QQ sign-in started through ThirdPartyLoginHelper. */
interface AuthUiListener {
    fun onComplete(obj: Any) {}

    fun onCancel()
}
