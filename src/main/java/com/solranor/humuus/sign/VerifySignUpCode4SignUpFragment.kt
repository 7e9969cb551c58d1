/*
 * Drives the sign-up code step: edits to the code field go into a token view model, its result is
 * passed to a sign-up view model for verification, and that model's next step drives navigation.
 * Both models are created for this fragment from the session ID in the navigation arguments, and
 * the same ID is passed on when navigating. The errors and busy flags of the two models are each
 * merged into one stream for display.
 */
package com.solranor.humuus.sign

import app.account.FragmentObserver
import app.account.ObserverDispatcher
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.humuus.componet.SwitchObserver
import app.databinding.TextEditBinding
import kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag.cardView
import kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag.signUpCodeInput
import kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag.warningView
import kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag.scrollView as xmlScrollView
import kotlinx.android.synthetic.main.humuus_input_sign_up_code_frag.submitButton as xmlSubmitButton
import app.util2.navigateToSignStep
import app.account2.SignUpCodeTokenViewModel
import app.account2.SignUpVerifyViewModel
import app.account2.SignUpViewModelState
import app.account2.VerifySignUpCode4SignUpFragmentArgs
import app.util2.LocaleHelper
import app.util2.findNavController2

/**
 * Hands the base input fragment its views and its view model.
 */
class VerifySignUpCode4SignUpFragment : BaseSignInputTextFragment() {

    /**
     * The base class works through baseViewModel, which is the same SignUpCodeTokenViewModel instance
     * that receives the code input.
     */
    override fun getSignViewModel(): SignUpViewModelState = baseViewModel

    override fun getInputTexts(): Array<EditText> = arrayOf(
        signUpCodeInput
    )

    override fun getCardView(): MaterialCardView? = cardView

    override fun getScrollView(): ScrollView = xmlScrollView

    override fun getSubmitButton(): View = xmlSubmitButton

    private val args by navArgs<VerifySignUpCode4SignUpFragmentArgs>()

    /**
     * Built on first access from args.sessionID, so the code check belongs to the session that led
     * to this screen.
     */
    private val tokenViewModel: SignUpCodeTokenViewModel by viewModels {
        LambdaViewModelFactory(this) { SignUpCodeTokenViewModel(args.sessionID) }
    }

    /**
     * Receives the token that the first model produces and is keyed by the same session ID.
     */
    private val signUpViewModel: SignUpVerifyViewModel by viewModels {
        LambdaViewModelFactory(this) { SignUpVerifyViewModel(args.sessionID) }
    }

    private val baseViewModel by lazy { tokenViewModel }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        signUpCodeInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tokenViewModel.apply {
                    // The full current text is stored on every change, so pasting ten characters
                    // gives length 10 and keeps verification off, while exactly nine turns it on.
                    password = s.toString()
                    // Clearing this on each edit lets the merged error below fall back to null
                    // unless the sign-up model still holds one.
                    errorMessage.value = null
                    // Verification is enabled once nine characters are entered
                    loadingState.value = password?.length == 9
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        tokenViewModel.loadingState.observe(viewLifecycleOwner, ObserverDispatcher(this))

        tokenViewModel.tokenResult.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                // Chains the second request, so the sign-up verification runs on the token from
                // the code check.
                signUpViewModel.verify(it)
            }
        )

        // Navigation reuses the same sessionID, so the next sign step stays in this session.
        signUpViewModel.nextStep.observe(
            viewLifecycleOwner,
            SingleEventObserver { step ->
                findNavController2().navigateToSignStep(step, args.sessionID)
            }
        )

        warningView.isVisible = false

        // The sign-up model's error wins when set: sign-up "A" with token "B" shows "A", sign-up
        // null with token "B" shows "B", and both null show nothing.
        MappedLiveData(signUpViewModel.errorMessage, tokenViewModel.errorMessage) { token, submit ->
            token ?: submit
        }.observe(viewLifecycleOwner, FragmentObserver(this))

        // The button is pending while either request runs: the code's check, then the sign-up's.
        MappedLiveData(signUpViewModel.loading, tokenViewModel.submittingState) { loading, enabled ->
            loading?.takeIf { it }
                ?: enabled
        }.observe(viewLifecycleOwner, SwitchObserver(this))

    }

    /**
     * Binds the token model, the chosen language and the description from the arguments to the
     * layout, and sets the lifecycle owner so bound LiveData can refresh it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TextEditBinding.inflate(inflater).apply {
            user = this@VerifySignUpCode4SignUpFragment.tokenViewModel
            topic = LocaleHelper.languageChoice
            lifecycleOwner = this@VerifySignUpCode4SignUpFragment.viewLifecycleOwner
            text = args.signUpDesc
        }
        return binding.root
    }
}
