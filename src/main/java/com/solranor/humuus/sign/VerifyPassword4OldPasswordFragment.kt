/*
 * A screen for verifying the old password that also offers SMS-code and email-code routes and
 * moves on to setting a new password once verification succeeds. The navigation arguments supply
 * the session ID, which is passed to both view models and to every destination it navigates to.
 * They also supply the code and email text that decide which alternate-route titles reach the base
 * class. tokenViewModel is handed to the base class as its password view model, and viewModel as
 * its shared view model, whose nextStep event triggers the move on. Each alternate route can be
 * reached by tapping its view or through a text callback key.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.SetNewPasswordAction
import app.account2.BasePasswordViewModel
import app.account2.PasswordTokenViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4OldPasswordFragmentArgs
import app.account2.VerifyVerificationCode4OldPasswordDirections
import app.account2.VerifyVerificationCode4OldPasswordWithEmailDirections
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.hasText
import com.solranor.humuus.componet.TextCallback
import com.solranor.imgs.R

class VerifyPassword4OldPasswordFragment : BasePasswordFragment(), TextCallback {

    companion object {
        /**
         * Sentinel meaning no title resource; the lazy title properties fall back to it.
         */
        const val NONE = 0
    }

    val navArgs by navArgs<VerifyPassword4OldPasswordFragmentArgs>()

    /**
     * Resolved once on first use: this is the SMS-route title when supportVerificationCode has
     * text, otherwise NONE.
     */
    private val verificationCodeTitleRes by lazy {
        with(navArgs) {
            if (supportVerificationCode.hasText()) R.string.humuus_fix_with_verification_code else NONE
        }
    }

    /**
     * Same pattern for the email route: email with text gives the email title, and blank or empty
     * email gives NONE.
     */
    private val emailTitleRes by lazy {
        with(navArgs) {
            if (email.hasText()) R.string.humuus_fix_with_email else NONE
        }
    }

    private val titleRes = R.string.humuus_old_password

    /**
     * The three overrides feed the base class a string resource id, or NONE, through the names it
     * declares.
     */
    override val extraFlags: Int
        get() = emailTitleRes

    override val stateIndex: Int
        get() = verificationCodeTitleRes

    override val callbackIndex: Int
        get() = titleRes

    override fun getSharedViewModel(): SignUpBaseViewModel = viewModel

    /**
     * Both view models are built with the session ID from the arguments, so they stay bound to the
     * same session as the navigation targets.
     */
    private val viewModel by viewModels<SetChangeVerifyViewModel> {
        LambdaViewModelFactory(this) { SetChangeVerifyViewModel(navArgs.sessionID) }
    }

    private val tokenViewModel by viewModels<PasswordTokenViewModel> {
        LambdaViewModelFactory(this) { PasswordTokenViewModel(navArgs.sessionID) }
    }

    override val passwordViewModel: BasePasswordViewModel
        get() = tokenViewModel

    /**
     * Wiring happens after super, so the base class has already set up the view that holds these
     * rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<LinearLayout>(R.id.verificationCodeView) as LinearLayout).setOnClickListener {
            findNavController2().navigate(
                VerifyVerificationCode4OldPasswordDirections(navArgs.sessionID)
            )
        }
        (view?.findViewById<LinearLayout>(R.id.emailVerificationCodeView) as LinearLayout).setOnClickListener {
            findNavController2().navigate(
                VerifyVerificationCode4OldPasswordWithEmailDirections(navArgs.sessionID)
            )
        }

        // SingleEventObserver is used so that a delivered nextStep event navigates once; the Int
        // payload is ignored.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver { _: Int ->
            findNavController2().navigate(
                SetNewPasswordAction(navArgs.sessionID)
            )
        })
    }

    /**
     * Keys other than "smsCode" and "emailCode" fall through without any action.
     */
    override fun onText(key: String) {
        when (key) {
            "smsCode" -> {
                findNavController2().navigate(
                    VerifyVerificationCode4OldPasswordDirections(
                        navArgs.sessionID
                    )
                )
            }
            "emailCode" -> {
                findNavController2().navigate(
                    VerifyVerificationCode4OldPasswordWithEmailDirections(
                        navArgs.sessionID
                    )
                )
            }
        }
    }

}
