/*
 * Runs the verification-code step of account cancellation: the base class drives code entry
 * through the cancellation view model. When that model reports success, the keyboard is hidden and
 * a confirmation dialog is shown.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.account2.AccountCancellationVerifyViewModel
import app.account2.SetChangeEmailArgs
import app.account2.SignUpBaseViewModel
import app.util2.hideKeyboard

class VerifyVerificationCode4AccountCancellationFragment : BaseVerificationCodeFragment() {

    private val args by navArgs<SetChangeEmailArgs>()
    private val accountToken by lazy { args.sessionID }

    /**
     * Created on first access from the session ID in the navigation arguments.
     */
    private val cancellationViewModel: AccountCancellationVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) { AccountCancellationVerifyViewModel(args.sessionID, true) }
    }

    /**
     * The base class receives args.sessionID through getMobile.
     */
    override fun getMobile(): String = accountToken
    override fun getPresenter(): SignUpBaseViewModel = cancellationViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The keyboard is hidden before the dialog appears, and the dialog is attached to this
        // fragment's child fragment manager.
        cancellationViewModel.success.observe(viewLifecycleOwner, SingleEventObserver<Unit> {
            requireActivity().hideKeyboard()
            ConfirmAccountCancellationDialog().show(childFragmentManager, null)
        })
    }
}
