package settings

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.util2.AccountSwitcher

/** Confirms the sign-out dialog: closes it and signs the primary account out. */
class LogoutConfirmListener(private val dialog: DialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        dialog.dismiss()
        AccountSwitcher.logoutAccount(false)
    }
}
