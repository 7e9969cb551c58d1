package setting.security

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.account2.CommitAccountCancellationCoroutine
import com.solranor.humuus.setting.security.AccountCancellationWarningDialog
import com.solranor.humuus.sign.ConfirmAccountCancellationDialog
import com.solranor.humuus.sign.PrivacyNoAcceptDialog
import com.solranor.humuus.sign.PrivacyProtocolDialog
import kotlinx.coroutines.launch

/**
 * The confirm button of a dialog, bound to the dialog that shows it; each constructor fixes kind
 * to its dialog's type.
 */
class ConfirmClickListener private constructor(private val kind: Int, val dialog: Any) :
    DialogInterface.OnClickListener {
    constructor(dialog: PrivacyNoAcceptDialog) : this(0, dialog)
    constructor(dialog: AccountCancellationWarningDialog) : this(1, dialog)
    constructor(dialog: ConfirmAccountCancellationDialog) : this(2, dialog)

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        when (kind) {
            // "Think again": back to the privacy protocol, which must still be accepted or declined.
            0 -> PrivacyProtocolDialog().show((dialog as PrivacyNoAcceptDialog).parentFragmentManager, null)
            // Opens the cancellation session; its sessionEvent leads to the verification step.
            1 -> (dialog as AccountCancellationWarningDialog).viewModel.let { viewModel ->
                viewModel.viewModelScope.launch { viewModel.initAccountCancelSession() }
            }
            // Commits the cancellation; success signs the account out.
            else -> (dialog as ConfirmAccountCancellationDialog).viewModelLazy.let { viewModel ->
                viewModel.viewModelScope.launch { CommitAccountCancellationCoroutine(viewModel).invoke() }
            }
        }
    }
}
