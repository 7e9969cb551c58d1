/*
 * Sends a null profile for the model, then clears its submitting flag.
 */
package app.account2

class SkipProfileAction(private val model: InputProfileViewModel) {
    suspend fun skip() {
        model.pushToServer("profile", null)
        model.submittingState.value = false
    }
}
