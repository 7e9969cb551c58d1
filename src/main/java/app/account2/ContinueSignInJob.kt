/*
 * Posts the sign-in session, then clears the view model's submitting flag after a short pause.
 */
package app.account2

import kotlinx.coroutines.delay

class ContinueSignInJob(
        private val viewModel: SignInVerifyViewModel
) {

    suspend fun run() {
        viewModel.postWithSession()
        delay(10)
        viewModel.submittingState.value = false
    }
}
