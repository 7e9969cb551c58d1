package app.ui.action

import action.FragmentCallback
import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.humuus.sign.BaseVerificationCodeFragment

/** Hands the code that VerificationCodeView's field holds to the verification-code screen. */
class VerificationTextChangeListener(fragment: BaseVerificationCodeFragment) :
    FragmentCallback(fragment), VerificationCodeView.OnTextChangeListener
