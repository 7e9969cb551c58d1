package setting.security

import android.content.DialogInterface
import com.solranor.humuus.sign.PrivacyNoAcceptDialog
import com.solranor.humuus.sign.PrivacyProtocolDialog

/** The confirm button of a dialog, bound to the dialog that shows it. */
class ConfirmClickListener(val dialog: PrivacyNoAcceptDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // "Think again": back to the privacy protocol, which must still be accepted or declined.
        dialogInterface.dismiss()
        PrivacyProtocolDialog().show(dialog.parentFragmentManager, null)
    }
}
