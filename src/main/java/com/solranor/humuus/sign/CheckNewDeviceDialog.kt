/*
 * Dialog that warns about continuing to log in with the number from the "mobile" argument. It
 * offers a register-account button and a yes button, each handled by a listener given this dialog.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import contact.DialogClickListener
import app.account2.CheckNewDeviceClickListener

class CheckNewDeviceDialog: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments() throws when no arguments were set. A missing key yields null, which
        // string formatting renders as "null".
        val mobile = requireArguments().getString("mobile")
        val warningMessage = requireContext().getString(R.string.humuus_continue_log_in_warning, mobile)

        return ThemedAlertDialog.Builder(requireContext()).apply {
            setMessage(warningMessage)
            setPositiveButton(R.string.humuus_register_account, DialogClickListener(this@CheckNewDeviceDialog))
            setNegativeButton(R.string.humuus_yes, CheckNewDeviceClickListener(this@CheckNewDeviceDialog))
        }.create()
    }

}
