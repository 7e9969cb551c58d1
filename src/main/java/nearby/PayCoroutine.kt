/*
 * Starts a payment over the given channel. It fires the pay event, suspends in the repository's
 * pay, and then clears the paying flag.
 */
package nearby

import app.api.ViewMode
import app.base.ui.SingleEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class PayCoroutine(
    private val viewModel: MemberCenterViewModel,
    private val payChannel: ViewMode,
    private val completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the list controls binding. */
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        viewModel.mutablePayEvent.value= SingleEvent(Unit)
        viewModel.repository.pay(payChannel)
        // This line is reached only if pay returns normally.
        viewModel.mutablePaying.value = false
    }
}
