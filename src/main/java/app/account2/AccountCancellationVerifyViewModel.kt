/*
 * Checks a verification token for a session with the server, then either fires a success event or
 * asks for the next step, depending on closeOnSuccess. verify runs the call in a coroutine and
 * routes the outcome, while verifyToken posts the request and turns the result code into true,
 * false or a VerificationException. The overridden mutable and read-only properties point at the
 * same LiveData objects, so the base class and observers share one state.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.NotificationSettingRequest
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.sign.SetChangeVerifyViewModel
import com.solranor.humuus.sign.SetChangeVerifyViewModel.VerificationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notification.NotificationRepository

class AccountCancellationVerifyViewModel(
    internal val sessionId: String,
    private val closeOnSuccess: Boolean
) : SetChangeVerifyViewModel(sessionId) {

    override val loading = MutableLiveData<Boolean>()

    override val nextStep = MutableLiveData<SingleEvent<Int>>()

    override val mutableResult = MutableLiveData<SingleEvent<Boolean>>()

    /**
     * mutableNextStep, mutableLoading and result return the instances behind nextStep, loading and
     * mutableResult, so writes under either name reach the same observers.
     */
    override val mutableNextStep: MutableLiveData<SingleEvent<Int>>
        get() = nextStep

    override val mutableLoading: MutableLiveData<Boolean>
        get() = loading

    override val result: MutableLiveData<SingleEvent<Boolean>>
        get() = mutableResult

    /**
     * Built on first access through RepositoryLazy with ReflectiveRepositoryFactory.
     */
    internal val accountRepository: NotificationRepository by RepositoryLazy(
        NotificationRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )

    /**
     * Set only when closeOnSuccess is true, and exposed read-only as success.
     */
    private val successEvent = MutableLiveData<SingleEvent<Unit>>()

    val success : LiveData<SingleEvent<Unit>> = successEvent

    override fun verify(token: String) {
        // loading also serves as the busy flag, so a second call while a check is running sends no
        // extra request.
        if (loading.value == true) {
            return
        }
        loading.value = true
        viewModelScope.launch {
            // Stays false when verifyToken throws, so the error path skips navigation and only
            // clears loading.
            var result = false
            try {
                delay(500)
                result = verifyToken(token)
            } catch (e: VerificationException) {
                errorMessage.value = e.errorMessage
            }

            if (result) {
                if (closeOnSuccess) {
                    successEvent.value = SingleEvent(Unit)
                } else {
                    nextStep.value = SingleEvent(0)
                }
                // Leaves a short pause between posting the event and clearing loading.
                delay(10)
            }
            loading.value = false
        }
    }

    /**
     * Result 0 gives true and result 1 throws with the server's error_message. Any other code, or
     * a call that is not ApiResult.Success, gives false.
     */
    override suspend fun verifyToken(token: String): Boolean {
        val jo = NotificationSettingRequest(
            sessionId,
            token,
            0,
            null
        )
        val json = Http.postForJSONObject(jo)
        if (json is ApiResult.Success) {
            val result = json.data.getInt("result")
            if (result == 0) {
                return true
            } else if (result == 1) {
                val errorMsg = json.data.getString("error_message")
                throw VerificationException(errorMsg)
            }
        }
        return false
    }
}
