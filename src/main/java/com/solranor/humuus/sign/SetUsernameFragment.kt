/*
 * Runs a sign-up step for choosing a username that can be skipped. It gives BaseUsernameFragment a
 * SetUsernameViewModel keyed by the session id from the navigation arguments. Each nextStep event
 * from that view model moves navigation to the next sign step.
 */
package com.solranor.humuus.sign

import app.account2.InputListener
import app.account2.SetUsernameNavArgs
import app.account2.SetUsernameViewModel
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.util2.navigateToSignStep
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2

class SetUsernameFragment : BaseUsernameFragment() {

    private val skippable = true

    private val viewModelLazy: Lazy<SetUsernameViewModel> =
        viewModels<SetUsernameViewModel> { LambdaViewModelFactory(this) { SetUsernameViewModel(navArgs.sessionId) } }
    override fun getUsernameViewModel(): InputListener = viewModelLazy.value

    /**
     * Returns the constant skippable, so this is true whatever has been entered.
     */
    override fun isUsernameValid(): Boolean = skippable

    private val navArgs: SetUsernameNavArgs by navArgs()

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////////////////////////

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observes the concrete view model, because getUsernameViewModel only exposes it as an
        // InputListener.
        viewModelLazy.value.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigateToSignStep(it, navArgs.sessionId, null)
        })
    }
}
