package nearby

import app.api.ViewMode
import app.base.ui.SingleEvent

class PayCoroutine(
    private val viewModel: MemberCenterViewModel,
    private val payChannel: ViewMode
) {
    suspend fun execute() {
        // The pay event fires before the payment starts. Paying is cleared once pay returns.
        viewModel.mutablePayEvent.value= SingleEvent(Unit)
        viewModel.repository.pay(payChannel)
        viewModel.mutablePaying.value = false
    }
}
