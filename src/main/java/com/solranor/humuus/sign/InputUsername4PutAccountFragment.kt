/*
 * A username-entry screen for the put-account flow that builds its view model from the session ID
 * passed in navigation arguments. Once that view model reports a created account, the screen moves
 * on to password verification. The base class reaches the view model through getUsernameViewModel.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.account2.VerifyPassword4PutAccountAction
import app.account2.InputUsername4AddAccountViewModel
import app.account2.InputUsername4PutAccountFragmentArgs
import app.util2.findNavController2
import app.util2.hasText

class InputUsername4PutAccountFragment : BaseUsernameFragment() {

  private val navArgs by navArgs<InputUsername4PutAccountFragmentArgs>()

  private val viewModel: InputUsername4AddAccountViewModel by viewModels {
    // The factory lambda runs only when the view model is first created, so navArgs is read at
    // that point and not when the fragment is constructed.
    LambdaViewModelFactory(this, constructor = { InputUsername4AddAccountViewModel(navArgs.sessionID) })
  }

  override fun getUsernameViewModel(): InputUsername4AddAccountViewModel {
    return viewModel
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    viewModel.accountCreated.observe(viewLifecycleOwner, SingleEventObserver { sessionID ->
      if (hasText(sessionID)) {
        val destination = VerifyPassword4PutAccountAction(
            sessionID, false, navArgs.popToDestID, false)
        findNavController2().navigate(destination)
      }
    })
  }

  override fun isUsernameValid(): Boolean {
    return false
  }
}
