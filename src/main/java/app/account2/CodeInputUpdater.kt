/*
 * Fills the fragment's codeInput field with the decimal text of an Int code.
 */
package app.account2

import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.sign.BaseInputPhoneFragment
import com.solranor.imgs.R

class CodeInputUpdater(private val fragment: BaseInputPhoneFragment) : (Int) -> Unit {
    override fun invoke(code: Int) {
        // Throws when the fragment has no view or the view lacks codeInput.
        fragment.view?.findViewById<TextInputEditText>(R.id.codeInput)!!.setText(code.toString())
    }
}
