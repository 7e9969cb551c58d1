/*
 * Serves as the base for sign input screens that take a phone number as a country code plus a
 * number. Subclasses supply the view model and may disable code editing or hide the country
 * selector. It gives the shared base both fields, the card, the scroll view and the submit button
 * by view id. Once the view exists, it prefills the code field from the view model, attaches a
 * watcher to each field, observes events, expected length and submitting state, and sends
 * selector-image clicks to a listener. The binding receives the view model, both flags and the
 * display language.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.solranor.imgs.R
import app.listeners.ClickListener
import app.databinding.ScrollToolbarBinding
import app.listeners.HumuusUtils
import app.base.ui.SingleEventObserver
import app.account.SwitchingObserver
import app.account2.BaseInputPhoneViewModel
import app.account2.CodeInputUpdater
import app.account2.PhoneNumberWatcher
import app.account2.FormattedPhoneWatcher
import app.account2.SignUpViewModelState
import state.SubmittingStateObserver
import app.util2.Variant
import app.util2.LocaleHelper
import app.util2.Logger2

abstract class BaseInputPhoneFragment : BaseSignInputTextFragment() {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    protected val logger = Logger2("InputMobileFragment")

    protected val viewModel : BaseInputPhoneViewModel by lazy { createViewModel() }

    /**
     * Hooks for subclasses: this one sets the binding's enabled flag, and the next one sets its
     * checked flag.
     */
    open fun isCountryCodeEnabled() = true

    open fun isCountrySelectorHidden() = false

    abstract fun createViewModel() : BaseInputPhoneViewModel

    override fun getSignViewModel(): SignUpViewModelState {
        return viewModel
    }

    override fun getInputTexts(): Array<EditText> {
        // Returns the code field first, then the number field; the !! throws if either one is
        // missing.
        return arrayOf(view?.findViewById<EditText>(R.id.codeInput)!!, view?.findViewById<EditText>(R.id.numberInput)!!)
    }

    override fun getCardView(): MaterialCardView? {
        return view?.findViewById(R.id.cardView)
    }

    override fun getScrollView(): ScrollView {
        return view?.findViewById<ScrollView>(R.id.scrollView)!!
    }

    override fun getSubmitButton(): View {
        return view?.findViewById<View>(R.id.submitButton)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<TextInputEditText>(R.id.codeInput)!!.apply {
            // A null country code passes null to setText, which leaves the field empty.
            setText(createViewModel().countryCode?.toString())
            addTextChangedListener(PhoneNumberWatcher(this@BaseInputPhoneFragment))
        }
        createViewModel().events.observe(viewLifecycleOwner, SingleEventObserver(CodeInputUpdater(this)))
        view?.findViewById<TextView>(R.id.numberInput)!!.addTextChangedListener(FormattedPhoneWatcher(this))
        // These observers are all tied to the view lifecycle, and each receives this fragment or a
        // helper built from it.
        createViewModel().expectedLengthData.observe(viewLifecycleOwner, SwitchingObserver(this))
        createViewModel().submittingState.observe(viewLifecycleOwner, SubmittingStateObserver(this))
        view?.findViewById<ImageView>(R.id.countryCodeSelectView)!!.setOnClickListener(ClickListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container.
        val binding = ScrollToolbarBinding.inflate(inflater, null, false).apply {
            lifecycleOwner = viewLifecycleOwner
            enabled = isCountryCodeEnabled()
            // Use the cached language, or restore it from the stored preference index
            var language = LocaleHelper.languageChoice
            if (language == null) {
                language = when (HumuusUtils.getIntSetting("language", 0)) {
                    // Stored index 1 gives SecondVariant, 2 gives ThirdVariant, and anything else
                    // gives FirstVariant; the result is then cached in LocaleHelper.
                    1 -> Variant.SecondVariant
                    2 -> Variant.ThirdVariant
                    else -> Variant.FirstVariant
                }
                LocaleHelper.languageChoice = language
            }
            settingsItem = language
            listItem = createViewModel()
            checked = isCountrySelectorHidden()
        }
        return binding.root
    }
}
