/*
 * Routes a dialog button click back to the fragment that hosts the dialog, picking the branch by
 * the dialog type that built the listener: 0 for DeleteWarningDialog, 1 for CheckNewDeviceDialog.
 * Every button index gets the same handling, and the dialog is dismissed before the parent acts.
 */
package contact

import android.content.DialogInterface
import app.base.ui.SingleEvent
import com.solranor.humuus.contact.DeleteWarningDialog
import com.solranor.humuus.contact.FollowersFragment
import com.solranor.humuus.sign.CheckNewDeviceDialog
import com.solranor.humuus.sign.VerifyVerificationCode4SignInFragment

class DialogClickListener private constructor(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    constructor(target: CheckNewDeviceDialog) : this(1, target)
    constructor(target: DeleteWarningDialog) : this(0, target)

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val dialog = target as DeleteWarningDialog
                di.dismiss()
                val parent = dialog.parentFragment
                (parent as? FollowersFragment)?.let {
                    val viewModel = it.getViewModel()
                    viewModel.selectedItem?.let {
                        viewModel.actionViewModel.onButtonClick(it)
                    }
                }
            }
            else -> {
                val dialog = target as CheckNewDeviceDialog
                di.dismiss()
                val parent = dialog.parentFragment
                // The parent must be a VerifyVerificationCode4SignInFragment for this cast to
                // succeed; its presenter then gets a one-shot event carrying the presenter's
                // session id and mobile.
                val presenter = (parent as VerifyVerificationCode4SignInFragment).getPresenter()
                presenter.run {
                    verifyEvent.value = SingleEvent(Pair(sessionID, mobile))
                }
            }
        }
    }
}
