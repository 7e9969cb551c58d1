/*
 * Shows the gender step of sign-up. It builds its view model from the sign-up data in the
 * navigation arguments and binds it into the inflated layout. When the view model emits a next
 * step, it navigates there while carrying the same sign-up data forward.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import app.databinding.ImageButtonToolbarBinding
import app.util2.findNavController2
import app.util2.navigateToSignStep
import app.account2.InputGenderViewModel
import signup.SetGenderArgs

class SetGenderFragment : BaseSignUpFragment() {

    private val navArgs: SetGenderArgs by navArgs()

    /**
     * The factory runs only when the fragment has no stored instance, so the view model survives
     * configuration changes with its data.
     */
    private val viewModel: InputGenderViewModel by viewModels {
        LambdaViewModelFactory(this) {
            InputGenderViewModel(navArgs.signUpData)
        }
    }

    override fun getSignViewModel(): InputGenderViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // though the view model lives on.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver<Int> { value ->
            findNavController2().navigateToSignStep(
                value,
                navArgs.signUpData,
                null
            )
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ImageButtonToolbarBinding.inflate(inflater).apply {
            // Inside apply, viewModel names the binding property, so the fragment's field is
            // reached through the qualified this.
            viewModel = this@SetGenderFragment.viewModel
            lifecycleOwner = this@SetGenderFragment.viewLifecycleOwner
        }
        return binding.root
    }
}
