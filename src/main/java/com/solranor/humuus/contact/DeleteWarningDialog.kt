/*
 * Asks for confirmation with a yes/no alert: the no button uses the shared no-op listener, and the
 * yes button gets a listener that holds this dialog.
 */
package com.solranor.humuus.contact

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import contact.DialogClickListener
import contact.NoOpClickListener

class DeleteWarningDialog : DialogFragment() {

    /**
     * DialogFragment calls this when it needs its dialog; the builder is configured inside apply,
     * and create then builds the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedAlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.humuus_delete_follower)
            setNegativeButton(R.string.humuus_no, NoOpClickListener.instance)
            setPositiveButton(R.string.humuus_yes, DialogClickListener(this@DeleteWarningDialog))
        }.create()
    }

    companion object {
        const val defaultValue = 0
    }
}
