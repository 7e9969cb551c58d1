package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.hideKeyboard
import com.solranor.imgs.R
import app.account2.AccountCancellationVerifyViewModel
import app.account2.BasePasswordViewModel
import app.account2.PasswordTokenViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4AccountCancellationArgs
import app.account2.VerifyVerificationCodeDirections

class VerifyPassword4AccountCancellationFragment :
    BasePasswordFragment() {
    private val navArgs: VerifyPassword4AccountCancellationArgs by navArgs()

    private val viewModel: AccountCancellationVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // The second argument is true only when no mobile number was passed in.
            AccountCancellationVerifyViewModel(
                navArgs.sessionId,
                navArgs.mobile == null)
        }
    }

    override fun getSharedViewModel(): SignUpBaseViewModel = viewModel

    override val callbackIndex: Int = R.string.humuus_password

    override val stateIndex: Int
        get() = 0

    /**
     * A separate view model on the same session id, exposed through the base type.
     */
    override val passwordViewModel: BasePasswordViewModel by viewModels<PasswordTokenViewModel> {
        LambdaViewModelFactory(this) { PasswordTokenViewModel(navArgs.sessionId) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.success.observe(viewLifecycleOwner,
            SingleEventObserver {
                // The keyboard is closed before the confirmation dialog appears.
                requireActivity().hideKeyboard()

                ConfirmAccountCancellationDialog()
                    .show(childFragmentManager, null)
            })

        viewModel.countdown.observe(viewLifecycleOwner,
            SingleEventObserver {
                // The countdown event moves on to code verification, keeping the same session id.
                with(VerifyVerificationCodeDirections(navArgs.sessionId)) {
                    findNavController2().navigate(this)
                }
            })
    }
}
