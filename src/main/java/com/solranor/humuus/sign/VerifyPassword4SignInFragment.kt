/*
 * Runs the password step of sign-in and can offer a switch to verification-code login. Two view
 * models are scoped to this fragment and built from the session ID in the navigation arguments:
 * the password-token one backs the base class and the sign-in verify one is the shared view model.
 * Once the activity exists, a click handler is set on the verification-code view. A successful
 * verify result then switches to the main nav graph and reconnects push.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account.ClickDispatcher
import app.base.ui.LambdaViewModelFactory
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import notification.PushManager
import app.account2.BasePasswordViewModel
import app.account2.PasswordTokenViewModel
import app.account2.SignInVerifyViewModel
import app.account2.SignUpBaseViewModel
import app.account2.VerifyPassword4SignInFragmentArgs

class VerifyPassword4SignInFragment : BasePasswordFragment() {
    override val passwordViewModel: BasePasswordViewModel by viewModels<PasswordTokenViewModel> {
        LambdaViewModelFactory(this) { PasswordTokenViewModel(navArgs.sessionID) }
    }

    /**
     * Lazy so that navArgs, which reads fragment arguments, is only touched after construction.
     */
    override val stateIndex: Int by lazy {
        if (navArgs.supportVerificationCode) R.string.humuus_login_with_verification_code else DEFAULT_VALUE
    }

    override val callbackIndex = R.string.humuus_password

    override fun getSharedViewModel(): SignUpBaseViewModel {
        return verificationViewModel
    }

    val navArgs by navArgs<VerifyPassword4SignInFragmentArgs>()

    private val verificationViewModel: SignInVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) { SignInVerifyViewModel(navArgs.sessionID) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.findViewById<View>(R.id.verificationCodeView) as LinearLayout).setOnClickListener(
            ClickDispatcher(
                this
            )
        )
        verificationViewModel.result.observe(viewLifecycleOwner, SingleEventObserver {
            if (it) {
                // If mainActivity is null, the graph is not shown, but push still reconnects.
                MainActivityHolder.mainActivity?.showNavGraph(R.navigation.main_nav_graph)
                PushManager.instance.reconnect()
            }
        })
    }

    companion object {
        /**
         * Used as stateIndex when verification-code login is not supported.
         */
        const val DEFAULT_VALUE = 0
    }
}
