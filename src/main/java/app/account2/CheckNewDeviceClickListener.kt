/*
 * Handles the new-device dialog's button: it dismisses the dialog, marks the sign-in presenter as
 * submitting, then runs ContinueSignInJob in the presenter's viewModelScope.
 */
package app.account2

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.sign.CheckNewDeviceDialog
import com.solranor.humuus.sign.VerifyVerificationCode4SignInFragment
import kotlinx.coroutines.launch

class CheckNewDeviceClickListener constructor(
    val dialog: CheckNewDeviceDialog
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        // Throws if the dialog's parent fragment is missing or is not a
        // VerifyVerificationCode4SignInFragment.
        val fragment = dialog.parentFragment as VerifyVerificationCode4SignInFragment
        val presenter = fragment.getPresenter()

        // Set before the coroutine is launched, so observers see the submitting state at once.
        presenter.submittingState.value = true
        presenter.viewModelScope.launch {
            ContinueSignInJob(presenter).run()
        }
    }
}
