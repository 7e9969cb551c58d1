/*
 * Password-check step of the change-phone flow. A SetChangeVerifyViewModel and a
 * PasswordTokenViewModel are both created from the navigation argument sessionId and handed to the
 * base fragment. A nextStep event from the verify model moves to the phone-input destination with
 * that same sessionId.
 */
package com.solranor.humuus.sign

import app.account2.InputPhoneNavDirections
import app.account2.PasswordTokenViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4SetChangePhoneFragmentArgs
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.imgs.R
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

class VerifyPassword4SetChangePhoneFragment : BasePasswordFragment() {
    /**
     * Lazy creation means args is only read when the view model is first used, after the fragment
     * has its arguments; getSharedViewModel exposes this instance.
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

    private val args by navArgs<VerifyPassword4SetChangePhoneFragmentArgs>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner so the observer goes away with the view and is not added
        // twice when the view is recreated.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            val action = InputPhoneNavDirections(args.sessionId)
            findNavController2().navigate(action)
        })
    }

    override val stateIndex: Int
        get() = 0
}
