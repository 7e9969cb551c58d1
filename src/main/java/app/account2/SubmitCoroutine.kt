/*
 * Performs a sign-in start request and writes its outcome into a PhoneInputViewModel.
 * submitCoroutine waits, then posts the request. On result 0 it stores the registration code
 * description and emits the next step; on result 1 it sets the error message. It then clears the
 * loading state. SubmitCoroutine wraps the same call as a suspend block taking a CoroutineScope,
 * so it can be handed to launch.
 */
package app.account2

import app.api2.SigninStartRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.util2.getStringOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

suspend fun submitCoroutine(action: SigninStartRequest, viewModel: PhoneInputViewModel) {
    delay(500)

    val result = Http.postForJSONObject(action)
    if (result is ApiResult.Success) {
        when (result.data.getInt("result")) {
            0 -> {
                // Set before the next-step event is emitted, so observers reacting to that event
                // can already read it.
                viewModel.lastError = result.data.getStringOrNull("registration_code_description")
                viewModel.resultState.value = SingleEvent(result.data.getInt("next_step"))
            }
            1 -> {
                viewModel.errorState.value = result.data.getString("error_message")
            }
        }
    }

    delay(10)

    // Cleared after Success and non-Success results alike, including result codes other than 0 and
    // 1.
    viewModel.loadingState.value = false
}

/** The licence screen's submit as the block its binding launches in the view model's scope. */
class SubmitCoroutine(
    private val action: SigninStartRequest,
    private val viewModel: PhoneInputViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the work runs in whatever scope launched this block.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitCoroutine(action, viewModel)
}
