/*
 * Keeps the number field matched to the view model's formattedNumber as the user types. Each
 * change goes through setPhoneNumber, and the field is rewritten when the text grew or shrank. The
 * cursor is then moved to allow for separator spaces the formatting added or removed.
 */
package app.account2

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.sign.BaseInputPhoneFragment
import com.solranor.imgs.R

class FormattedPhoneWatcher(private val fragment: BaseInputPhoneFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val previousFormattedText = fragment.createViewModel().formattedNumber
        fragment.createViewModel().setPhoneNumber(s.toString())
        val newFormattedText = fragment.createViewModel().formattedNumber
        val finalTextLength = s?.toString()?.length ?: 0
        val previousLength = previousFormattedText?.length ?: 0
        val newLength = newFormattedText?.length ?: 0
        // Read before any setText below, so it is the cursor position in the text as the user just
        // edited it.
        var cursorPositionInFormatted = fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.selectionStart

        // Growth of the formatted text is taken as an insertion; setText here calls this watcher
        // again, and the equality checks in both conditions decide whether that nested call
        // rewrites anything.
        if (newFormattedText != previousFormattedText && newLength>previousLength){
            //insert one char
            //set text
            fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setText(newFormattedText)
            //set cursor
            if (cursorPositionInFormatted >= 1 && newFormattedText != null && newFormattedText[cursorPositionInFormatted-1] == ' '){
                // Steps past a space the formatting put just before the cursor: if typing turns
                // "1234" with cursor 4 into "123 4", index 3 is a space, so the cursor goes to 5.
                cursorPositionInFormatted++
            }
            fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setSelection(cursorPositionInFormatted)

        }else if (s?.toString() != previousFormattedText && finalTextLength < previousLength){
            // Looks at the old formatted text at the cursor to see whether the deletion removed a
            // separator space.
            val c = if (previousFormattedText == null) null else previousFormattedText[cursorPositionInFormatted]
            if (c == ' ' && cursorPositionInFormatted>=1){
                // Removes the space and the character before it from the old formatted text:
                // backspacing the space in "123 4" leaves cursor 3, so "3 " is cut and "124" is
                // reformatted.
                fragment.createViewModel().setPhoneNumber(StringBuilder(previousFormattedText!!).delete(cursorPositionInFormatted-1,cursorPositionInFormatted+1).toString())
                fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setText(fragment.createViewModel().formattedNumber)
                // Puts the cursor one place back for the extra removed character, never below 0.
                fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setSelection(if (cursorPositionInFormatted>1) cursorPositionInFormatted-1 else 0)
            }else{
                //set text
                fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setText(fragment.createViewModel().formattedNumber)
                //set cursor
                fragment.view?.findViewById<TextInputEditText>(R.id.numberInput)!!.setSelection(cursorPositionInFormatted)
            }
        }
    }
}
