/*
 * Supplies the base email screen with an InputEmail4SignInViewModel built for the session id from
 * the navigation arguments. When its sessionEvent fires with a session id that has text, the
 * password step of signing in opens for that id with email = true.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.InputEmail4SignInFragmentArgs
import app.account2.VerifyPassword4SignInAction
import app.account2.InputEmail4SignInViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.hasText

/** Signing in with an email address: the address is checked, then the password (or an emailed code) is asked for. */
class InputEmail4SignInFragment : BaseInputEmailFragment() {

    private val navArgs by navArgs<InputEmail4SignInFragmentArgs>()

    private val emailViewModel: InputEmail4SignInViewModel by viewModels {
        LambdaViewModelFactory(this) { InputEmail4SignInViewModel(navArgs.sessionID) }
    }

    /**
     * The base class gets the same instance that the viewModels delegate holds.
     */
    override fun createViewModel(): InputEmail4SignInViewModel = emailViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        emailViewModel.sessionEvent.observe(viewLifecycleOwner, SingleEventObserver { sessionId ->
            if (sessionId.hasText()) {
                findNavController2().navigate(VerifyPassword4SignInAction(sessionId, true, email = true))
            }
        })
    }
}
