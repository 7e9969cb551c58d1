/*
 * Supplies the base email screen with an InputEmailViewModel built for the session id from the
 * navigation arguments. When the model's sessionEvent fires with an id that has text, it moves on
 * to password verification for adding an account. That screen receives the id, true, the
 * popToDestID argument and email = true.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.InputEmail4PutAccountArgs
import app.account2.VerifyPassword4PutAccountAction
import app.account2.InputEmailViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.hasText

/** Adding an account by its email address: the address is checked, then the password (or an emailed code) is asked for. */
class InputEmail4PutAccountFragment : BaseInputEmailFragment() {

    private val navArgs by navArgs<InputEmail4PutAccountArgs>()

    private val emailViewModel: InputEmailViewModel by viewModels {
        LambdaViewModelFactory(this) { InputEmailViewModel(navArgs.sessionID) }
    }

    override fun createViewModel(): InputEmailViewModel = emailViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        emailViewModel.sessionEvent.observe(viewLifecycleOwner, SingleEventObserver { sessionId ->
            if (sessionId.hasText()) {
                findNavController2().navigate(VerifyPassword4PutAccountAction(sessionId, true, navArgs.popToDestID, email = true))
            }
        })
    }
}
