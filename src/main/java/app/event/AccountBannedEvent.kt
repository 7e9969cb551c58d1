/*
 * Shows a blocking account-ban notice and suspends the event handler until the user acknowledges
 * it. A GlobalDialogShower builds a themed alert with one positive button; pressing it resumes the
 * coroutine with null, then logs the account out through AccountSwitcher. A random UUID tag lets
 * cancellation of the waiting coroutine find and dismiss this dialog instance.
 */
package app.event

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.base.ui.MainActivityHolder
import app.util2.AccountSwitcher
import com.solranor.humuus.componet.DialogBuilders
import com.solranor.humuus.componet.DialogShower
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AccountBannedEvent : UpdateEventHandler {
    override suspend fun handleEvent(json: JSONObject): ApiResult<String>? {
        // With no main activity there is no fragment manager to host the dialog, so nothing is
        // shown and ApiResult.Error(-1000) is returned.
        val supportFragmentManager =
            MainActivityHolder.mainActivity?.supportFragmentManager
                ?: return ApiResult.Error(-1000)


        // The dialog is built and shown on the main thread; the caller's dispatcher is restored
        // once the user responds.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine {
                var shower: DialogShower? = null
                val tag = UUID.randomUUID().toString()
                shower = GlobalDialogShower { context: Context, dialogShower: GlobalDialogShower ->
                    val builder =
                        ThemedAlertDialog.Builder(context)
                    builder.setMessage(R.string.humuus_account_banned_warning)
                    DialogBuilders.withPositiveButtonRes(
                        builder, dialogShower, R.string.humuus_got_it
                    )
                    DialogBuilders.withPositiveListener(
                        builder, dialogShower
                    ) { type: Int, _: DialogFragment ->
                        // 0 为确认按钮
                        if (type == 0) {
                            it.resume(null)
                            AccountSwitcher.logoutAccount(true)
                        }
                    }

                    builder.create()
                }
                // Back presses and outside taps cannot close the dialog, so the handler waits for
                // the button press or for cancellation.
                shower!!.isCancelable = false
                shower.show(supportFragmentManager, tag)
                // Looks the fragment up by tag through whatever activity is current when
                // cancellation happens, and dismisses it only if found.
                it.invokeOnCancellation {
                    (MainActivityHolder.mainActivity?.supportFragmentManager?.findFragmentByTag(tag) as DialogShower?)?.dismiss()
                }
            }
        }
    }
}
