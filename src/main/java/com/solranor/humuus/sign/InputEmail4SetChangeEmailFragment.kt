/*
 * Supplies the base email screen with an InputEmailViewModel2 built for the session id from the
 * navigation arguments. When its sessionEvent fires with a session id that has text, the
 * code-verification screen for changing the email opens with that id.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.InputEmail4SetChangeEmailFragmentArgs
import app.account2.Humuus2VerifyVerificationCode4SetChangeEmailDest
import app.account2.InputEmailViewModel2
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.hasText

/** Changing the account's email address: a code is sent to the new address, then asked for. */
class InputEmail4SetChangeEmailFragment : BaseInputEmailFragment() {

    private val navArgs by navArgs<InputEmail4SetChangeEmailFragmentArgs>()

    private val emailViewModel: InputEmailViewModel2 by viewModels {
        // The factory runs only when the model is first created for this fragment, so the session
        // id is read once at that point.
        LambdaViewModelFactory(this) { InputEmailViewModel2(navArgs.sessionID) }
    }

    override fun createViewModel(): InputEmailViewModel2 = emailViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        emailViewModel.sessionEvent.observe(viewLifecycleOwner, SingleEventObserver { sessionId ->
            if (sessionId.hasText()) {
                findNavController2().navigate(Humuus2VerifyVerificationCode4SetChangeEmailDest(sessionId))
            }
        })
    }
}
