/*
 * A username-entry screen for sign-in that builds its view model from the session ID in its
 * navigation arguments. When the view model's usernameResult emits, the screen navigates to
 * password verification. The observer is bound to viewLifecycleOwner, so it is detached when the
 * view is destroyed.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.account2.VerifyPassword4SignInAction
import signing.InputUsername4SignInFragmentArgs
import app.account2.InputUsername4SignViewModel
import app.util2.findNavController2
import app.util2.hasText

class InputUsername4SignInFragment : BaseUsernameFragment() {

  private val navArgs by navArgs<InputUsername4SignInFragmentArgs>()

  private val viewModel: InputUsername4SignViewModel by viewModels {
    // The view model is created lazily, so navArgs.sessionID is read on first access.
    LambdaViewModelFactory(this, constructor = { InputUsername4SignViewModel(navArgs.sessionID) })
  }

  override fun getUsernameViewModel(): InputUsername4SignViewModel {
    return viewModel
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    viewModel.usernameResult.observe(viewLifecycleOwner, SingleEventObserver { sessionID ->
      if (hasText(sessionID)) {
        val destination
            = VerifyPassword4SignInAction(sessionID, false, false)
        findNavController2().navigate(destination)
      }
    })
  }

  override fun isUsernameValid(): Boolean {
    return false
  }
}
