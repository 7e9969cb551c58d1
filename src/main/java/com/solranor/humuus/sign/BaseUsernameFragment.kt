/*
 * Base for the username step of sign-up. onCreateView inflates the settings layout through data
 * binding with the username view model, the language variant and a validity flag.
 * onActivityCreated sends every text change to that view model and observes its loading state.
 * Parent classes get the same view model through getSignViewModel.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.chat.FragmentObserver
import app.databinding.SettingsBinding
import app.listeners.HumuusUtils
import app.util2.LocaleHelper
import app.util2.Variant
import com.google.android.material.card.MaterialCardView
import com.solranor.imgs.R
import app.account2.InputListener
import app.account2.SignUpViewModelState

abstract class BaseUsernameFragment : BaseSignInputTextFragment() {
    companion object {
        const val DEFAULT_FLAG3 = 0
    }

    abstract fun isUsernameValid(): Boolean
    override fun getSignViewModel(): SignUpViewModelState = viewModelLazy.value

    /**
     * Lazy so the abstract getUsernameViewModel is not called during construction; the first
     * result is kept, while the direct getUsernameViewModel calls elsewhere in this class are made
     * fresh each time.
     */
    private val viewModelLazy = lazy { getUsernameViewModel() }

    abstract fun getUsernameViewModel(): InputListener

    override fun getInputTexts(): Array<EditText> {
        return arrayOf(requireView().findViewById<EditText>(R.id.userNameInput))
    }

    override fun getSubmitButton(): View = requireView().findViewById<View>(R.id.submitButton)

    override fun getCardView(): MaterialCardView? = view?.findViewById<MaterialCardView>(R.id.cardView)

    override fun getScrollView(): ScrollView = requireView().findViewById<ScrollView>(R.id.scrollView)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.userNameInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Passes the whole current text on each change, not only the changed range.
                getUsernameViewModel().onInputChanged(s.toString())
            }
        })
        getUsernameViewModel().loading.observe(viewLifecycleOwner, FragmentObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = SettingsBinding.inflate(inflater)
        binding.viewModel = getUsernameViewModel()
        // language support: cached variant, else the stored "language" preference
        var language: Variant? = LocaleHelper.languageChoice
        if (language == null) {
            language = when (HumuusUtils.getIntSetting("language", 0)) {
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }
            LocaleHelper.languageChoice = language
        }
        binding.member = language
        binding.lifecycleOwner = viewLifecycleOwner
        // isUsernameValid() is read once here; the bound value does not follow later changes
        // unless the binding is set again.
        binding.loading = isUsernameValid()

        return binding.root
    }

}
