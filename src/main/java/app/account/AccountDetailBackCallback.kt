package app.account

import androidx.activity.OnBackPressedCallback
import com.solranor.humuus.account.BaseAccountDetailFragment

class AccountDetailBackCallback(val fragment: BaseAccountDetailFragment) : OnBackPressedCallback(true) {

    /**
     * Handles one back press: it closes an open media viewer, otherwise passes the press on.
     */
    override fun handleOnBackPressed() {
        if(fragment.mediaViewerController?.isOpen == true) {
            fragment.mediaViewerController?.close()
        } else {
            isEnabled = false
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

}
