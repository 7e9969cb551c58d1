/*
 * A password-verification screen for adding an account, with an optional route to verification by
 * code. The session ID from the navigation arguments builds both view models and is forwarded to
 * the code screen together with the email and the resolved pop destination. When the shared view
 * model's success event is true, the back stack is popped to that destination.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.AddAccountVerifyViewModel
import app.account2.BasePasswordViewModel
import app.account2.PasswordTokenViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4PutAccountFragmentArgs
import app.account2.VerifyVerificationCodeDirections2
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import com.solranor.imgs.R

class VerifyPassword4PutAccountFragment : BasePasswordFragment() {

    companion object {
        const val NONE = 0
    }

    val navArgs by navArgs<VerifyPassword4PutAccountFragmentArgs>()

    private val titleRes = R.string.humuus_password

    private val verificationCodeTitleRes by lazy {
        with(navArgs) {
            // supportVerificationCode is a plain Boolean here; false leaves the title as NONE.
            if (supportVerificationCode) R.string.humuus_add_account_with_verification_code else NONE
        }
    }

    // Without an explicit target, popping removes this screen itself.
    val popDestinationId: Int by lazy {
        if (navArgs.popToDestID == 0) R.id.humuusVerifyPassword4PutAccountDest else navArgs.popToDestID
    }

    override val stateIndex: Int
        get() = verificationCodeTitleRes

    override val callbackIndex: Int
        get() = titleRes

    override fun getSharedViewModel(): SignUpBaseViewModel = viewModel

    private val verifyViewModel by viewModels<PasswordTokenViewModel> {
        LambdaViewModelFactory(this) { PasswordTokenViewModel(navArgs.sessionID) }
    }

    private val viewModel by viewModels<AddAccountVerifyViewModel> {
        LambdaViewModelFactory(this) { AddAccountVerifyViewModel(navArgs.sessionID) }
    }

    override val passwordViewModel: BasePasswordViewModel
        get() = verifyViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<LinearLayout>(R.id.verificationCodeView) as LinearLayout).setOnClickListener {
            // The code screen receives popDestinationId, which carries the same return target
            // onward.
            findNavController2().navigate(
                VerifyVerificationCodeDirections2(navArgs.sessionID, popDestinationId, navArgs.email)
            )
        }

        // A false success value leaves the user on this screen.
        viewModel.success.observe(viewLifecycleOwner, SingleEventObserver { it: Boolean ->
            if (it) {
                // The pop is inclusive, so the destination itself is removed too; with popToDestID
                // 0, this screen is what gets popped.
                findNavController2().popBackStack(popDestinationId, true)
            }
        })
    }

}
