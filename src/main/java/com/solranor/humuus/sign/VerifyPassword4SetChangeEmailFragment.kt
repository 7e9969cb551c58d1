/*
 * Password-check step of the change-email flow. The base fragment is handed a
 * SetChangeVerifyViewModel and a PasswordTokenViewModel, both built from the navigation argument
 * sessionId. When the verify model emits nextStep, this fragment navigates to the email-input
 * destination and passes the same sessionId on.
 */
package com.solranor.humuus.sign

import app.account2.InputEmail4SetChangeEmailDirections
import app.account2.PasswordTokenViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4SetChangeEmailFragmentArgs
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.imgs.R
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

class VerifyPassword4SetChangeEmailFragment : BasePasswordFragment() {
    /**
     * Built lazily on first access, so the factory can read args even though args is declared
     * further down; this instance is also what getSharedViewModel returns.
     */
    private val viewModel: SetChangeVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) {
            SetChangeVerifyViewModel(args.sessionId)
        }
    }
    override fun getSharedViewModel(): SignUpBaseViewModel = viewModel

    override val callbackIndex: Int = R.string.humuus_password
    override val passwordViewModel: PasswordTokenViewModel by viewModels {
        LambdaViewModelFactory(this) {
            PasswordTokenViewModel(args.sessionId)
        }
    }

    private val args by navArgs<VerifyPassword4SetChangeEmailFragmentArgs>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack a second navigation observer.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            val action = InputEmail4SetChangeEmailDirections(args.sessionId)
            findNavController2().navigate(action)
        })
    }

    override val stateIndex: Int
        get() = 0
}
