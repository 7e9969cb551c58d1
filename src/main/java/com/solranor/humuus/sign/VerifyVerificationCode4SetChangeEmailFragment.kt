/*
 * Fills in the verification-code screen for changing an email. The base fragment uses the session
 * id, a code-checking view model and a ChangeEmailVerifyViewModel from the overrides. When the
 * sending view model emits the verified address, it is stored in a view model held on the home
 * back-stack entry, and then the change-email flow is popped.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.ChangeEmailVerifyViewModel
import app.account2.SetChangeEmailArgs
import app.account2.SignUpBaseViewModel
import app.account2.VerificationCodeTokenViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findHumuusNavController
import com.solranor.imgs.R
import setting.security.SecuritySettingViewModel

class VerifyVerificationCode4SetChangeEmailFragment : BaseVerificationCodeFragment() {

    private val navArgs by navArgs<SetChangeEmailArgs>()
    private val accountDest by lazy { navArgs.sessionID }

    /**
     * Scoped to the humuusHomeDest back-stack entry, so the value set here outlives this fragment
     * and is seen by screens sharing that entry; getBackStackEntry throws IllegalArgumentException
     * if that destination is not on the back stack.
     */
    private val changeEmailViewModel by viewModels<SecuritySettingViewModel>(ownerProducer = { findHumuusNavController().getBackStackEntry(R.id.humuusHomeDest) })
    private val verifyViewModel by viewModels<VerificationCodeTokenViewModel> {
        LambdaViewModelFactory(this) {
            // Unlike the account-destination screen, no email is passed here, only the session id
            // and useVoice.
            VerificationCodeTokenViewModel(accountDest, useVoice = true)
        }
    }

    private val sendViewModel by viewModels<ChangeEmailVerifyViewModel> {
        LambdaViewModelFactory(this) {
            ChangeEmailVerifyViewModel(navArgs.sessionID)
        }
    }

    override fun getMobile(): String = accountDest

    override fun getSignInViewModel(): VerificationCodeTokenViewModel = verifyViewModel

    override fun getPresenter(): SignUpBaseViewModel = sendViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hand the verified email to the home-scoped view model, then leave the change-email flow
        sendViewModel.verifiedEmailLive.observe(viewLifecycleOwner, SingleEventObserver { newEmail ->
            changeEmailViewModel.emailValue.value = newEmail
            // Runs after the value is set, so the home-scoped view model already holds the new
            // email; the inclusive pop removes the password-check destination and everything above
            // it.
            findHumuusNavController().popBackStack(R.id.humuusVerifyPassword4SetChangeEmailDest, true)
        })
    }

}
