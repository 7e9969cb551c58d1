/*
 * Phone-entry screen for adding an account, which supplies its own view model to
 * BaseInputPhoneFragment through createViewModel. The view model is built lazily from the session
 * id in the navigation arguments. When the view model reports a push result whose session id has
 * text, the fragment navigates to password verification for that session and passes this screen's
 * destination id. Two sign-in option rows also get click listeners.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.chat.ClickDelegate
import app.listeners.PlayerClickListener
import androidx.navigation.fragment.findNavController
import app.util2.hasText
import com.solranor.imgs.R
import sign.AddAccountArgs
import app.account2.BaseInputPhoneViewModel
import app.account2.InputPhone4AddAccountViewModel
import app.account2.VerifyPassword4PutAccountAction

class InputPhone4AddAccountFragment : BaseInputPhoneFragment() {
    val navArgs by navArgs<AddAccountArgs>()
    /**
     * The view model is scoped to this fragment's viewModelStore, so the factory and the navArgs
     * read run only on first access, not again after a configuration change.
     */
    private val addAccountViewModel by createViewModelLazy(InputPhone4AddAccountViewModel::class, { viewModelStore }) {
        LambdaViewModelFactory(this) {
            InputPhone4AddAccountViewModel(navArgs.sessionId)
        }
    }

    override fun createViewModel(): BaseInputPhoneViewModel {
        return addAccountViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addAccountViewModel.pushResult.observe(
            viewLifecycleOwner,
            SingleEventObserver { sessionId ->
                if (sessionId.hasText()) {
                    val action =
                        VerifyPassword4PutAccountAction(
                            sessionId,
                            true,
                            R.id.humuusInputPhone4PutAccountDest,
                            email = false
                        )
                    findNavController().navigate(action)
                }
            }
        )

        // view!! assumes the view exists, which holds here because onActivityCreated runs after
        // the view is created.
        view!!.findViewById<LinearLayout>(R.id.signInWithUsernameView).setOnClickListener(ClickDelegate(this))
        view!!.findViewById<LinearLayout>(R.id.signInWithEmailView).setOnClickListener(PlayerClickListener(this))
    }
}
