/*
 * Asks the user to confirm sending a verification code to the email address in its arguments. On
 * confirm, the parent fragment is reached as a TextCallback.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solranor.humuus.componet.TextCallback
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import app.account2.ConfirmDialogClickListener
import app.account2.DismissDialogClickListener

class SendEmailVerificationCodeConfirmDialog : DialogFragment() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

    // If the "email" argument is absent, this yields null, and the null is still passed into the
    // formatted message.
    val email = requireArguments().getString("email")
    val message = requireContext().getString(R.string.humuus_send_email_verification_code_confirm,
        email)

    // requireParentFragment throws when there is no parent fragment. If the parent is not a
    // TextCallback, the safe cast makes the callback null.
    val callback = (requireParentFragment() as? TextCallback)
    val builder = ThemedAlertDialog.Builder(requireContext())
    // The message is set directly on params because it is an already formatted string, not a
    // resource ID.
    builder.params.message = message
    builder.setPositiveButton(R.string.humuus_ok,
        ConfirmDialogClickListener(callback, this))
    builder.setNegativeButton(R.string.humuus_no,
        DismissDialogClickListener(this))
    return builder.create()
  }
}
