/*
 * Abstract fragment for entering a verification code sent to a mobile number: it inflates a
 * data-bound layout, connects the code input to a text listener and observes token, countdown,
 * submitting, loading and error LiveData from its own view model and from an optional presenter
 * that subclasses supply. A token received from the view model is passed to the presenter's
 * verify. The updateButtonsVisibility and updateWarning methods rebuild button and warning state
 * from the current values of those LiveData. onCreateView resolves the view model before
 * onActivityCreated adds the observers.
 */
package com.solranor.humuus.sign

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.account.FragmentObserver
import app.account.LiveDataObserver
import app.account.ObserverDispatcher2
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.databinding.VerificationBinding
import app.ui.action.VerificationTextChangeListener
import app.util2.Logger2
import app.util2.LocaleHelper
import app.util2.Variant
import app.util2.dpToPx
import app.util2.hasText
import app.util2.hideKeyboard
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.componet.HumuusButton
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView
import app.listeners.HumuusUtils
import app.account2.SignUpBaseViewModel
import app.account2.SignUpViewModelState
import app.account2.VerificationCodeTokenViewModel

abstract class BaseVerificationCodeFragment: BaseSignInputTextFragment() {

    private val logger = Logger2("VerificationCodeFragment")

    abstract fun getPresenter(): SignUpBaseViewModel?
    private var ignoreFirstInsets = true
    abstract fun getMobile(): String

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        val result = super.applyInsets(v, insets)

        // A bottom inset above 180 dp counts as the soft keyboard. After the first time, each
        // keyboard appearance clears the errors of both the presenter and the view model.
        if (insets.systemWindowInsetBottom > dpToPx(requireContext(), 180f)) {
            // soft keyboard is shown
            if (ignoreFirstInsets) {
                ignoreFirstInsets = false
            }
            else {
                getPresenter()?.clearError()
                viewModel.clearError()
            }
        }

        return result
    }


    override fun getScrollView(): ScrollView =
        requireView().findViewById(R.id.scrollView)

    /**
     * After updateButtonsVisibility the two visibility rules are exact opposites, so exactly one
     * of the two buttons is showing. This method returns that one by testing only the submit
     * button.
     */
    override fun getSubmitButton(): View {
            return if (requireView().findViewById<HumuusImageButton>(R.id.submitButton).visibility == View.VISIBLE) {
                requireView().findViewById(R.id.submitButton)
            } else {
                requireView().findViewById(R.id.countDownButton)
            }
        }

    override fun getCardView(): MaterialCardView? = null

    /**
     * viewModels is lazy, so getMobile() is called only when this delegate is first read. That
     * happens only if getSignInViewModel is not overridden.
     */
    private val defaultSignInViewModel: VerificationCodeTokenViewModel by viewModels {
        LambdaViewModelFactory(this) { VerificationCodeTokenViewModel(getMobile(), false) }
    }

    open fun getSignInViewModel(): VerificationCodeTokenViewModel = defaultSignInViewModel

    /**
     * Caches the result of getSignInViewModel, so the binding, the observers and the update
     * methods all share one instance.
     */
    private val viewModel by lazy {
        getSignInViewModel()
    }

    override fun getSignViewModel(): SignUpViewModelState = viewModel


    override fun getInputTexts(): Array<EditText> {
        return arrayOf(requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).editText)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).onTextChangeListener =
            VerificationTextChangeListener(this)

        viewModel.token.observe(viewLifecycleOwner, SingleEventObserver {
            // If getPresenter() returns null, the token is dropped.
            getPresenter()?.verify(it)
        })

        viewModel.countdown.observe(viewLifecycleOwner, ObserverDispatcher(this))

        viewModel.submittingState.observe(viewLifecycleOwner, LiveDataObserver(this))
        // Observers on the presenter are attached only if a presenter exists at this point. A
        // presenter supplied later is not observed.
        getPresenter()?.loading?.observe(viewLifecycleOwner, ObserverDispatcher2(this))

        getPresenter()?.errorMessage?.observe(viewLifecycleOwner, FragmentObserver(this))
        viewModel.errorMessage.observe(viewLifecycleOwner, FragmentObserver(this))

        val view = requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).editText
        // The keyboard is requested only when focus succeeds.
        if (view.requestFocus()) {
            val inputMethodManager : InputMethodManager =
                view.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil
            .inflate<VerificationBinding>(
                inflater, R.layout.humuus_verification_code_frag,
                null, false
            )

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // The cached LocaleHelper.languageChoice wins when set. Otherwise the "language" setting
        // maps 1 to SecondVariant and 2 to ThirdVariant, and any other value, including the
        // default 0, to FirstVariant. The also block binds to the when, so the value is cached
        // only when the setting was read.
        binding.state = LocaleHelper.languageChoice ?: when (HumuusUtils.getIntSetting("language", 0)) {
            1 -> Variant.SecondVariant
            2 -> Variant.ThirdVariant
            else -> Variant.FirstVariant
        }
            .also {
                LocaleHelper.languageChoice = it
            }

        return binding.root
    }

    /**
     * Null values count as 0 or false. For example, time=30 with nothing loading hides submit and
     * shows the countdown. At time=0, submit shows and the countdown hides. While loading or
     * obtaining, submit shows in its pending state whatever the countdown is.
     */
    fun updateButtonsVisibility() {
        val time = viewModel.countdown.value ?: 0
        val loading = viewModel.submittingState.value ?: false
        val obtaining = getPresenter()?.loading?.value ?: false

        requireView().findViewById<HumuusImageButton>(R.id.submitButton).visibility =
             if (time > 0 && !loading && !obtaining) View.GONE else View.VISIBLE
        requireView().findViewById<HumuusImageButton>(R.id.submitButton).pending = loading || obtaining

        requireView().findViewById<HumuusButton>(R.id.countDownButton).visibility =
            if (time <= 0 || loading || obtaining) View.GONE else View.VISIBLE
    }

    /** The countdown changed: the countdown and submit buttons trade places when it ends. */
    fun updateCountDown() = updateButtonsVisibility()

    fun updateWarning() {
        // The presenter's non-null message takes priority over the view model's. A null or empty
        // message hides the warning view.
        val warning = getPresenter()?.errorMessage?.value ?: viewModel.errorMessage.value

        requireView().findViewById<VerticalTextAppearanceView>(R.id.warningView).text = warning
        requireView().findViewById<VerticalTextAppearanceView>(R.id.warningView).visibility =
            if (warning.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (warning.hasText()) {
            requireActivity().hideKeyboard()
        }
    }
}
