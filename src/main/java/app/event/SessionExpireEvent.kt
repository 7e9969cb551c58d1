/*
 * Handles a session-expiry event by fetching an account message, showing it in a non-cancelable
 * dialog on the main thread, and suspending until the user confirms. Confirming resumes with null
 * and then logs the account out. A missing activity or a failed request yields an Error instead.
 * Cancelling the wait dismisses the dialog, which is found again by its random tag.
 */
package app.event

import app.api2.AccountInfoRequest
import app.base.ui.MainActivityHolder
import app.util2.AccountSwitcher
import com.solranor.humuus.componet.DialogShower
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.humuus.componet.withPositiveButtonRes
import com.solranor.humuus.componet.withPositiveListener
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SessionExpireEvent : UpdateEventHandler {

    override suspend fun handleEvent(data: JSONObject): ApiResult<String>? {
        val activity = MainActivityHolder.mainActivity
        val manager = activity?.supportFragmentManager
                ?: return ApiResult.Error(-1000)
        // Any non-Success result, including an Error, is reported as code -100 (net io error).
        val message = when (val result = Http.postForJSONObject(AccountInfoRequest(3))) {
            is ApiResult.Success -> result.data.getString("message")
            else -> return ApiResult.Error(-100) // request failed
        }
        // Shows a non-cancelable dialog and waits until the user confirms it.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<ApiResult<String>?> { cont ->
                val tag = UUID.randomUUID().toString()
                val dialog = GlobalDialogShower {context, dialogShower ->
                    ThemedAlertDialog.Builder(context).apply {
                        params.message = message
                        withPositiveButtonRes(dialogShower, R.string.humuus_got_it)
                        withPositiveListener(dialogShower) { which, _ ->
                            if (which == 0) {
                                // Resumes before logging out, so the handler returns null once the
                                // dialog is acknowledged.
                                cont.resume(null)
                                AccountSwitcher.logoutAccount(true)
                            }
                        }
                    }.create()
                }
                dialog.isCancelable = false
                dialog.show(manager, tag)
                cont.invokeOnCancellation {
                    // Uses the activity current at cancellation time rather than the manager
                    // captured earlier.
                    val activity2 = MainActivityHolder.mainActivity
                    if (activity2 != null) {
                        DialogShower::class.java.cast(activity2.supportFragmentManager.findFragmentByTag(tag))
                            ?.dismiss()
                    }
                }
            }
        }
    }
}
