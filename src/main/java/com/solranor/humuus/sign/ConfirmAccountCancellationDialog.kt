/*
 * Dialog that asks the user to confirm account cancellation. Confirming goes to a listener given
 * this dialog, and declining goes to a shared listener instance.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import setting.security.ConfirmClickListener
import app.account2.AccountCancellationVerifyViewModel
import app.account2.CancelAccountDismissListener

class ConfirmAccountCancellationDialog: DialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The view model is scoped to the parent fragment, so this dialog shares the parent's
     * instance. The parent is looked up on first access, and that access throws when the dialog
     * has no parent fragment.
     */
    val viewModelLazy by viewModels<AccountCancellationVerifyViewModel>({ requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedAlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.humuus_account_cancellation_confirm_warning)
            setPositiveButton(R.string.humuus_sure, ConfirmClickListener(this@ConfirmAccountCancellationDialog))
            setNegativeButton(R.string.humuus_no, CancelAccountDismissListener.INSTANCE)
        }.create()
    }

}
