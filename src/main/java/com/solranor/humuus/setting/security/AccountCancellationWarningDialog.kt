/*
 * Builds a themed alert that warns about account cancellation and asks for confirmation. The
 * positive button's listener is given this fragment. The negative button reuses one shared dismiss
 * listener. Resolving viewModel looks up the home destination's back stack entry, and Navigation
 * throws if that entry is not on the back stack.
 */
package com.solranor.humuus.setting.security

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import com.solranor.imgs.R.id as ViewIds
import com.solranor.verticalwidget.ThemedAlertDialog
import setting.security.ConfirmClickListener
import app.account.DismissDialogListener as DismissClickListener
import setting.security.SecuritySettingViewModel
import app.util2.getMainNavController

class AccountCancellationWarningDialog : DialogFragment() {
    companion object {
        const val REQUEST_CODE = 0
    }

    // Shared with the home destination's back stack entry
    internal val viewModel by viewModels<SecuritySettingViewModel>(
            ownerProducer = { getMainNavController().getBackStackEntry(ViewIds.humuusHomeDest) })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = ThemedAlertDialog.Builder(requireContext())
        builder.setMessage(R.string.humuus_account_cancellation_warning)
        // The listener gets the dialog fragment itself, not a value copied now, so it can reach
        // viewModel and the dialog when the button is pressed.
        builder.setPositiveButton(R.string.humuus_sure, ConfirmClickListener(this))
        builder.setNegativeButton(R.string.humuus_no, DismissClickListener.INSTANCE)

        return builder.create()
    }
}
