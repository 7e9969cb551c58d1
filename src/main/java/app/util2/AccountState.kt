/*
 * Process-wide mutable flags and session key for logout and account switching.
 */
package app.util2

object AccountState {

    var isLoggingOut = false
    var isSwitching = false

    var sessionKey: String? = null
}
