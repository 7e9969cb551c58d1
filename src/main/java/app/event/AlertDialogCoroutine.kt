/*
 * Shows a non-cancelable alert with a title and one positive button, and suspends the caller until
 * the dialog reports dismissal. The fragment is shown under a random tag. If the coroutine is
 * cancelled first, the cancellation handler uses that tag to find and dismiss the same fragment
 * through the main activity's fragment manager.
 */
package app.event

import androidx.fragment.app.FragmentManager
import com.solranor.humuus.componet.DialogShower
import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.humuus.componet.withDismissListener
import com.solranor.humuus.componet.withPositiveButton
import com.solranor.verticalwidget.ThemedAlertDialog
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.base.ui.MainActivityHolder

internal suspend fun alertDialogCoroutine(
    title: String,
    positiveButtonString: String,
    fragmentManager: FragmentManager
) {
    suspendCancellableCoroutine<Unit> { continuation ->
        val tag = UUID.randomUUID().toString()
        val fragment = GlobalDialogShower { context, dialogShower -> ThemedAlertDialog.Builder(context).apply {
            params.title = title
            withPositiveButton(dialogShower, positiveButtonString)
            // Only dismiss code 3 resumes the caller; any other code leaves it suspended.
            withDismissListener(dialogShower) { code -> if (code == 3) {continuation.resume(Unit)} }
        }.create()}
        fragment.isCancelable = false
        fragment.show(fragmentManager, tag)
        continuation.invokeOnCancellation {
            (MainActivityHolder.mainActivity?.supportFragmentManager?.findFragmentByTag(tag) as DialogShower?)?.dismiss()
        }
    }
}
