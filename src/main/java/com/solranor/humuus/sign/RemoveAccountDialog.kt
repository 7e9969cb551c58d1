/*
 * Builds a themed yes/no alert that warns about deleting the account. The positive button is
 * handed this dialog so its listener can act on it.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.post.DialogClickListener
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import app.account2.RemoveAccountDismissListener

class RemoveAccountDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = ThemedAlertDialog.Builder(requireContext())
        builder.setMessage(R.string.humuus_delete_account_warning)
        // The negative button uses a shared singleton listener rather than one tied to this
        // dialog.
        builder.setNegativeButton(R.string.humuus_no,
            RemoveAccountDismissListener.INSTANCE
        )
        builder.setPositiveButton(R.string.humuus_yes,
            DialogClickListener(this))
        return builder.create()
    }
}
