/*
 * Phone-entry screen for setting or changing a phone number, with country code input disabled. Its
 * view model is built from the session id in the navigation arguments. A session event whose id
 * has text moves on to verification-code entry for that session.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import androidx.navigation.fragment.findNavController
import app.util2.hasText
import app.account2.BaseInputPhoneViewModel
import app.account2.InputPhoneChangeViewModel
import sign.SetChangePhoneArgs
import app.account2.VerifyVerificationCode4SetChangePhoneDirections

class InputPhone4SetChangePhoneFragment : BaseInputPhoneFragment() {
    private val navArgs by navArgs<SetChangePhoneArgs>()
    private val changePhoneViewModel by createViewModelLazy(InputPhoneChangeViewModel::class, { viewModelStore }) {
        LambdaViewModelFactory(this) {
            InputPhoneChangeViewModel(navArgs.sessionId)
        }
    }

    /**
     * This overrides the base hook so that this flow reports country code input as disabled.
     */
    override fun isCountryCodeEnabled(): Boolean {
        return false
    }
    override fun createViewModel(): BaseInputPhoneViewModel {
        return changePhoneViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        changePhoneViewModel.sessionEvent.observe(viewLifecycleOwner, SingleEventObserver { sessionId ->
            if (sessionId.hasText()) {
                // The verification step gets the new session id from the event, not the one in
                // navArgs.
                findNavController().navigate(VerifyVerificationCode4SetChangePhoneDirections(sessionId))
            }
        })
    }
}
