package app.ui.action

import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.humuus.sign.BaseVerificationCodeFragment

/**
 * Ties a verification code view to the screen that owns it: on each change the view hands the
 * code to the owner's view model.
 */
class VerificationTextChangeListener(
    @JvmField val owner: BaseVerificationCodeFragment
) : VerificationCodeView.OnTextChangeListener
