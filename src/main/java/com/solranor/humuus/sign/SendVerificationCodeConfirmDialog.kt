/*
 * Asks the user to confirm sending a verification code to the phone number in its arguments. On
 * confirm, the parent fragment is notified if it implements TextCallback.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solranor.humuus.componet.TextCallback
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import com.solranor.humuus.componet.DismissDialogClickListener
import app.account2.ConfirmDialogClickListener

class SendVerificationCodeConfirmDialog : DialogFragment() {

	companion object {
		const val DEFAULT_VALUE = 0
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

		// A missing "phone" argument yields null, which is still formatted into the message.
		val phone = requireArguments().getString("phone")
		val message = requireContext().getString(R.string.humuus_send_verification_code_confirm,
				phone)

		// The safe cast yields null for a parent that is not a TextCallback. requireParentFragment
		// throws when there is no parent at all.
		val callback = (requireParentFragment() as? TextCallback)
		val builder = ThemedAlertDialog.Builder(requireContext())
		builder.params.message = message
		builder.setPositiveButton(R.string.humuus_ok,
				ConfirmDialogClickListener(callback, this))
		builder.setNegativeButton(R.string.humuus_no,
				DismissDialogClickListener.INSTANCE)
		return builder.create()
	}
}
