/*
 * Builds a themed alert dialog that shows a message after the privacy policy is declined, offering
 * a button to reconsider and a button to refuse.
 */
package com.solranor.humuus.sign

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.ThemedAlertDialog
import setting.security.ConfirmClickListener
import app.account2.NoAcceptClickListener

class PrivacyNoAcceptDialog : DialogFragment() {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = ThemedAlertDialog.Builder(requireContext())
    builder.setMessage(R.string.humuus_privacy_policy_not_accepted_content)
    // The confirm listener is given this dialog instance, while the refuse listener is a shared
    // singleton.
    builder.setPositiveButton(R.string.humuus_think,
        ConfirmClickListener(this))
    builder.setNegativeButton(R.string.humuus_no,
        NoAcceptClickListener.INSTANCE)
    return builder.create()
  }
}
