/*
 * Reacts to edits of the country code. It stores the parsed code in the view model, revalidates,
 * clears the error, then reformats the number field with setPhoneNumber and writes formattedNumber
 * back.
 */
package app.account2

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.sign.BaseInputPhoneFragment
import com.solranor.imgs.R

class PhoneNumberWatcher(private val fragment : BaseInputPhoneFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val viewModel = fragment.createViewModel()
        // Empty or null text gives a null code; any other text goes through toInt, which throws
        // NumberFormatException if it is not a valid Int.
        val countryCode = if (s==null || s.isEmpty()) null else s.toString().toInt()
        viewModel.countryCode = countryCode
        viewModel.updateValidation(countryCode)
        //clear error
        viewModel.errorMessage.value = null
        //update formatted number
        fragment.createViewModel().setPhoneNumber(fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.text.toString())
        // Rewrites the number field so its formatting follows the new country code.
        fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setText(fragment.createViewModel().formattedNumber)
    }

}
