/*
 * Asks the user to confirm restricting or unrestricting, based on the boolean "restrict" argument.
 * The positive button's label and action index come from that flag, and cancel only dismisses the
 * dialog. The view model is scoped to the parent fragment, so any result it holds is shared with
 * that fragment.
 */
package com.solranor.humuus.account

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.account.DismissDialogListener
import app.account.RestrictDialogClickListener
import app.account.RestrictViewModel
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog

class RestrictDialog : DialogFragment() {
    @JvmField
    val viewModel = viewModels<RestrictViewModel>({ requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults to true if the key is missing, and requireArguments throws if no arguments
        // bundle was set.
        val restrict = requireArguments().getBoolean("restrict", true)

        return ThemedAlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.humuus_restrict_warning)
            // the last argument selects which action the listener runs
            if (restrict)
                setPositiveButton(
                    R.string.humuus_restrict,
                    RestrictDialogClickListener(this@RestrictDialog, restrict, 0)
                )
            else
                setPositiveButton(
                    R.string.humuus_unrestrict,
                    RestrictDialogClickListener(this@RestrictDialog, restrict, 1)
                )
            setNegativeButton(R.string.humuus_cancel, DismissDialogListener.INSTANCE)
        }.create()
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
