/*
 * Runs the verification-code step of sign-in. getMobile and getSignInViewModel give the base
 * fragment the session ID and a token view model, while getPresenter exposes a
 * SignInVerifyViewModel whose three one-shot results decide where the user goes next. A true
 * sign-in result switches to the main navigation graph and reconnects push, a mobile result opens
 * a new-device check dialog, and an account-and-mobile pair navigates on to confirming sign-up.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.ConfirmSignUpAction
import app.account2.SignInVerifyCodeFragmentArgs
import app.account2.SignInVerifyViewModel
import app.account2.VerificationCodeTokenViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import app.util2.findHumuusNavController
import com.solranor.imgs.R
import notification.PushManager

class VerifyVerificationCode4SignInFragment: BaseVerificationCodeFragment() {

    private val navArgs by navArgs<SignInVerifyCodeFragmentArgs>()

    private val phoneNumber by lazy {
        navArgs.sessionID
    }


    override fun getMobile(): String {
        return phoneNumber
    }

    private val viewModel by viewModels<VerificationCodeTokenViewModel> {
        LambdaViewModelFactory(this) {
            VerificationCodeTokenViewModel(phoneNumber, navArgs.email)
        }
    }

    override fun getSignInViewModel(): VerificationCodeTokenViewModel {
        return viewModel
    }


    private val sharedViewModel by viewModels<SignInVerifyViewModel>(){
        LambdaViewModelFactory(this) {
            SignInVerifyViewModel(navArgs.sessionID)
        }
    }

    override fun getPresenter(): SignInVerifyViewModel {
        return sharedViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getPresenter().result.observe(viewLifecycleOwner, SingleEventObserver {
            // A false result does nothing here; only success changes the graph and reconnects
            // push.
            if(it){
                // If mainActivity is null, the graph switch is skipped, but push still reconnects
                // on the next line.
                MainActivityHolder.mainActivity?.showNavGraph(R.navigation.main_nav_graph)
                PushManager.instance.reconnect()
            }
        })
        getPresenter().mobileLD.observe(viewLifecycleOwner, SingleEventObserver {
            CheckNewDeviceDialog().apply {
                val args = Bundle()
                // The number reaches the dialog in its arguments bundle under the key "mobile".
                args.putString("mobile",it.number)
                arguments = args
            }.show(childFragmentManager,null)
        })

        getPresenter().accountAndMobileLD.observe(viewLifecycleOwner, SingleEventObserver {
            // The pair is destructured as the session ID, then the mobile, and the mobile's code
            // and number become the confirm action's second and third arguments.
            val (sessionId,mobileBo) = it
            val direction = ConfirmSignUpAction(sessionId, mobileBo.code, mobileBo.number)
            findHumuusNavController().navigate(direction)
        })

    }
}
