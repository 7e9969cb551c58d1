/*
 * Touch listener for a password EditText. An ACTION_UP inside a square at the field's right end,
 * as wide as the field is tall, flips the fragment's passwordViewModel flag and refreshes the
 * password visibility.
 */
package app.account2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.solranor.humuus.sign.BasePasswordFragment

internal class PasswordVisibilityTouchListener(private val fragment: BasePasswordFragment) :
    View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event : MotionEvent): Boolean {
        val et = v as EditText
        // For a field 600 wide and 100 tall, only taps with x greater than 500 toggle; returning
        // false lets the EditText still handle the event.
        if (event.action == MotionEvent.ACTION_UP && event.x > (et.width - et.height)) {
            fragment.passwordViewModel
                .setValid(!fragment.passwordViewModel.isValid())
            fragment.updatePasswordVisibility()
        }
        return false
    }
}
