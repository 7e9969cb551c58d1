/*
 * Adds a text-change callback on top of SignUpViewModelState.
 */
package app.account2

interface InputListener : SignUpViewModelState {
    fun onInputChanged(text: String)
}
