package state

import androidx.lifecycle.Observer
import app.util2.hideKeyboard
import com.solranor.humuus.sign.BaseInputPhoneFragment

/** Hides the keyboard once the phone-entry screen starts submitting. */
class SubmittingStateObserver(private val fragment: BaseInputPhoneFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            fragment.requireActivity().hideKeyboard()
        }
    }
}
