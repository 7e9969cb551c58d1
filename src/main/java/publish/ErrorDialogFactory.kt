/*
 * Builds the service-error dialog that GlobalDialogShower displays: a themed alert with the
 * service error message and a single "got it" positive button wired to the given shower.
 */
package publish

import android.app.Dialog
import android.content.Context

import com.solranor.humuus.componet.GlobalDialogShower
import com.solranor.humuus.componet.withPositiveButtonRes
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog

object ErrorDialogFactory : (Context, GlobalDialogShower) -> Dialog {
    override fun invoke(context: Context, dialogShower: GlobalDialogShower): Dialog {
        return ThemedAlertDialog.Builder(context).apply {
            setMessage(R.string.humuus_service_error)
            withPositiveButtonRes(dialogShower, R.string.humuus_got_it)
        }.create()
    }
}
