/*
 * Phone-entry screen for sign-in or sign-up, which drives navigation from events on its view
 * model. An unused phone leads to sign-up confirmation with the entered country code and number,
 * while a used one yields a session id for password verification. A broadcast receiver is
 * registered in onActivityCreated and unregistered in onDestroyView, and it passes a code from
 * another app's login to bindThirdApp. A finished bind switches the activity to the main
 * navigation graph and reconnects push.
 */
package com.solranor.humuus.sign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import app.account.ClickHandler
import app.api2.SetOpenAccountRequest
import app.base.ui.LambdaViewModelFactory
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import app.listeners.ClickActionListener
import app.util2.dpToPx
import androidx.navigation.fragment.findNavController
import app.util2.hasText
import com.solranor.imgs.R
import notification.PushManager
import app.account2.ConfirmSignUpDirections
import app.account2.InputPhone4SignViewModel
import sign.Position
import app.account2.VerifyPassword4SignInAction

class InputPhone4SignFragment : BaseInputPhoneFragment() {
    val navArgs by navArgs<Position>()

    private val signViewModel by createViewModelLazy(InputPhone4SignViewModel::class, { viewModelStore }) {
        LambdaViewModelFactory(this) {
            InputPhone4SignViewModel(navArgs.sessionId)
        }
    }

    override fun createViewModel(): InputPhone4SignViewModel {
        return signViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        signViewModel.unusedPhone.observe(viewLifecycleOwner, SingleEventObserver {
            if (it) {
                // countryCode and rawNumber are force-unwrapped, so the view model must have set
                // both before it emits true.
                val action = ConfirmSignUpDirections(
                    navArgs.sessionId,
                    signViewModel.countryCode!!,
                    signViewModel.rawNumber!!
                )
                findNavController().navigate(action)
            }
        })
        signViewModel.usedSession.observe(viewLifecycleOwner, SingleEventObserver {
            if (it.hasText()) {
                val action = VerifyPassword4SignInAction(it, true, email = false)
                findNavController().navigate(action)
            }
        })

        view!!.findViewById<LinearLayout>(R.id.signInWithUsernameView).setOnClickListener(ClickHandler(this))
        view!!.findViewById<LinearLayout>(R.id.signInWithEmailView).setOnClickListener(ClickActionListener(this))

        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. The matching unregister is
        // in onDestroyView, so each view creation pairs one register with one unregister.
        requireContext().registerReceiver(
            loginReceiver,
            IntentFilter("loginWeChat"),
            Context.RECEIVER_NOT_EXPORTED
        )

        signViewModel.bindFinished.observe(viewLifecycleOwner, SingleEventObserver {
            // If no main activity is held, the graph switch is skipped, but push still reconnects.
            MainActivityHolder.mainActivity?.showNavGraph(R.navigation.main_nav_graph)
            PushManager.instance.reconnect()
        })
    }

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        val systemWindowInsetBottom = insets.systemWindowInsetBottom
        // A bottom inset taller than 180 dp hides the third-party login row, and a smaller one
        // shows it again. The insets are then passed on to the base handling.
        if (systemWindowInsetBottom > requireContext().dpToPx(180f)) {
            view!!.findViewById<LinearLayout>(R.id.thirdAppContainer).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.thirdAppContainer).visibility = View.VISIBLE
        }
        return super.applyInsets(v, insets)
    }

    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val thirdCode = intent?.getStringExtra("code")
            // Broadcasts without a code extra are ignored. A code is sent together with the
            // session id from the navigation arguments.
            if (thirdCode != null) {
                signViewModel.bindThirdApp(SetOpenAccountRequest(
                    navArgs.sessionId,
                    3,
                    thirdCode
                ))
            }
        }

    }

    override fun isCountrySelectorHidden(): Boolean {
        return  shouldShowThirdApps
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireContext().unregisterReceiver(loginReceiver)
    }

    private var shouldShowThirdApps = true
}
