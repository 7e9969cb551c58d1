/*
 * Sign-up screen for entering a verification code sent to a mobile number taken from the
 * navigation arguments. It gives that number and a SignUpVerifyViewModel to the base fragment,
 * then navigates whenever the model emits a next step.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.account2.SignUpBaseViewModel
import app.account2.SignUpVerifyViewModel
import signup.VerifyVerificationCode4SignUpFragmentArgs
import app.util2.navigateToSignStep

class VerifyVerificationCode4SignUpFragment : BaseVerificationCodeFragment() {
    private val args by navArgs<VerifyVerificationCode4SignUpFragmentArgs>()

    /**
     * Renaming the getter stops the property's generated getMobile from clashing with the
     * overridden getMobile() function.
     */
    @get:JvmName("mobileLazy")
    private val mobile: String by lazy {
        args.mobile
    }

    override fun getMobile(): String = mobile

    private val presenterLazy = createViewModelLazy(SignUpBaseViewModel::class, { viewModelStore }, {
        LambdaViewModelFactory(this) { SignUpVerifyViewModel(args.mobile) }
    })
    override fun getPresenter(): SignUpBaseViewModel = presenterLazy.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each step the view model emits is handled once and passed to navigation together with
        // the same mobile number.
        getPresenter().nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigateToSignStep(it, args.mobile)
        })
    }
}
