/*
 * Handles a mandatory-update event by showing a blocking dialog with the update warning and one
 * acknowledge button, and suspends until that button reports code 0. It then resumes with null,
 * opens the update page when some activity can resolve the intent, and finishes the main activity.
 * The dialog runs on the main dispatcher under a random tag, so cancellation can find and dismiss
 * it.
 */
package app.event

import android.content.Intent
import android.net.Uri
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
import app.base.ui.MainActivityHolder
import app.util2.isIntentResolvable

class MandatoryUpdateEvent : UpdateEventHandler {
    override suspend fun handleEvent(event: JSONObject): ApiResult<String>? {
        // With no main activity there is nowhere to show the dialog, so an error result returns at
        // once instead of suspending.
        val fragmentManager = MainActivityHolder.mainActivity?.supportFragmentManager ?: return ApiResult.Error(-1000)
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<ApiResult<String>?> {continuation ->
                val tag = UUID.randomUUID().toString()
                val fragment = GlobalDialogShower { context, dialogShower -> ThemedAlertDialog.Builder(context).apply {
                    setMessage(R.string.humuus_mandatory_update_warning)
                    withPositiveButtonRes(dialogShower, R.string.humuus_got_it)
                    // Any code other than 0 returns early without resuming, so the caller stays
                    // suspended and the dialog stays up.
                    withPositiveListener(dialogShower) { code, _ -> if (code != 0) { return@withPositiveListener }
                        // The caller is resumed before the intent is launched and the activity is
                        // finished, so those steps run after the result is already delivered.
                        continuation.resume(null)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.update-site.example"))
                        MainActivityHolder.mainActivity?.let { if (it.isIntentResolvable(intent)) { it.startActivity(intent) } }
                        MainActivityHolder.mainActivity?.finish()
                    }
                }.create()}
                fragment.isCancelable = false
                fragment.show(fragmentManager, tag)
                // Cancelling dismisses the dialog by its tag, which is looked up again because the
                // captured manager may no longer be current.
                continuation.invokeOnCancellation {
                    (MainActivityHolder.mainActivity?.supportFragmentManager?.findFragmentByTag(tag) as DialogShower?)?.dismiss()
                }
            }
        }
    }
}
