/*
 * Follows the same verification flow as the mobile-based screen, driven by the session ID from the
 * navigation arguments. It also gives the base fragment a VerificationCodeTokenViewModel through
 * getSignInViewModel. When nextStep fires, it navigates with SetNewPasswordAction instead of
 * SetNewPasswordDirections.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.PasswordVerifyArgs
import app.account2.SetNewPasswordAction
import app.account2.SignUpBaseViewModel
import app.account2.VerificationCodeTokenViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

class VerifyVerificationCode4OldPasswordWithEmailFragment : BaseVerificationCodeFragment() {

    private val navArgs by navArgs<PasswordVerifyArgs>()
    private val sessionId by lazy { navArgs.sessionID }

    override fun getMobile(): String {
        return sessionId
    }

    private val viewModel: SetChangeVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) {
            SetChangeVerifyViewModel(
                navArgs.sessionID
            )
        }
    }

    /**
     * Can sit above the emailViewModel declaration because viewModels creates the instance on
     * first access, not during construction.
     */
    override fun getSignInViewModel(): VerificationCodeTokenViewModel {
        return emailViewModel
    }

    private val emailViewModel: VerificationCodeTokenViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // Shares the session ID with SetChangeVerifyViewModel, so both view models act on the
            // same session.
            VerificationCodeTokenViewModel(sessionId, true)
        }
    }

    override fun getPresenter(): SignUpBaseViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observes after super.onActivityCreated, so the base fragment's setup runs first;
        // viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(
                SetNewPasswordAction(
                    navArgs.sessionID
                )
            )
        })
    }
}
