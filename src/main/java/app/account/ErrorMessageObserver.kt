package app.account

import androidx.lifecycle.Observer
import app.util2.hasText
import com.solranor.humuus.componet.WarningDialog
import com.solranor.humuus.sign.BaseVerificationCodeFragment
import com.solranor.humuus.sign.SetNickNameFragment

/**
 * Shows a screen's server error message. Each public constructor fixes kind to its target's type,
 * so the cast in the matching branch of onChanged holds.
 */
class ErrorMessageObserver private constructor(val kind: Int, val target: Any) : Observer<String?> {
    constructor(target: BaseVerificationCodeFragment) : this(0, target)
    constructor(target: SetNickNameFragment) : this(1, target)

    override fun onChanged(value: String?) {
        when (kind) {
            // The code screen shows whichever error is set in its warning line.
            0 -> (target as BaseVerificationCodeFragment).updateWarning()
            // The nickname screen has no warning line, so a message comes up in a dialog; an
            // empty one shows nothing.
            else -> if (value.hasText()) {
                WarningDialog(value!!).show((target as SetNickNameFragment).childFragmentManager, null)
            }
        }
    }
}
