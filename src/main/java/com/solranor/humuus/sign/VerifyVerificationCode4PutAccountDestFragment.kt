package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.AddAccountVerifyViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerificationCodeTokenViewModel
import app.account2.VerifyCodeFragmentArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findHumuusNavController

/**
 * Verifies the code sent to the account given in the arguments, then pops back to the
 * argument-supplied destination on success.
 */
class VerifyVerificationCode4PutAccountDestFragment : BaseVerificationCodeFragment() {

    private val navArgs by navArgs<VerifyCodeFragmentArgs>()
    /**
     * Lazy so the argument is read only once the fragment's arguments are available, not at
     * construction.
     */
    private val accountDest by lazy { navArgs.account }

    private val verifyViewModel by viewModels<VerificationCodeTokenViewModel> {
        LambdaViewModelFactory(this) {
            VerificationCodeTokenViewModel(accountDest, navArgs.isForResetPassword)
        }
    }

    private val sendViewModel by viewModels<AddAccountVerifyViewModel> {
        LambdaViewModelFactory(this) {
            // Reads the same account as accountDest, so sending and verifying target one
            // destination.
            AddAccountVerifyViewModel(navArgs.account)
        }
    }

    override fun getMobile(): String = accountDest

    override fun getSignInViewModel(): VerificationCodeTokenViewModel = verifyViewModel

    override fun getPresenter(): SignUpBaseViewModel = sendViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On success, pop back to the destination given in the arguments
        sendViewModel.success.observe(viewLifecycleOwner, SingleEventObserver { isSuccess ->
            if (isSuccess) {
                // Inclusive pop, so the popUpToId destination is removed along with everything
                // above it.
                findHumuusNavController().popBackStack(navArgs.popUpToId, true)
            }
        })
    }

}
