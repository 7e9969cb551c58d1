package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.ConfirmSignUpFragmentArgs
import app.account2.PhoneInputViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.databinding.DetailBinding2
import app.util2.LocaleHelper
import app.util2.findNavController2
import app.util2.signStepDestination
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R

/**
 * The licence step of signing up with a phone number that has no account yet: shows the number,
 * and once the licence is accepted the binding's submit starts the sign-up (/signin/start). The
 * server's next step then opens the code screen.
 */
class ConfirmSignUpFragment : BaseToolbarFragment() {

    private val navArgs by navArgs<ConfirmSignUpFragmentArgs>()

    private val viewModel: PhoneInputViewModel by viewModels {
        LambdaViewModelFactory(this) { PhoneInputViewModel(navArgs.sessionId, navArgs.code, navArgs.number) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DetailBinding2>(inflater, R.layout.humuus_confirm_sign_up_frag, container, false)
        binding.setViewModel(viewModel)
        binding.setItem(LocaleHelper.languageChoice)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The invitation-code step shows the server's description of the code it asks for.
        viewModel.result.observe(viewLifecycleOwner, SingleEventObserver { step ->
            val args = Bundle()
            args.putString("sessionID", navArgs.sessionId)
            args.putString("signUpDesc", viewModel.lastError)
            findNavController2().navigate(signStepDestination(step), args)
        })
    }
}
