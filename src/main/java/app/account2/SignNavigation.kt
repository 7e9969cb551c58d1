/*
 * Inherits everything from SignUpViewModelState and declares nothing of its own.
 */
package app.account2

interface SignNavigation : SignUpViewModelState
