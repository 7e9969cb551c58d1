/*
 * Builds the password step of sign-up. onCreateView inflates the password layout through data
 * binding and passes it the password view model, the subclass indices and flags, the optional
 * shared sign-up view model, a merged error text and the language variant. onActivityCreated runs
 * after the view exists. It sends each keystroke to the password view model and clears the shared
 * error, observes both loading states, and passes any token result that has text to the shared
 * view model's verify. getSignViewModel, which the parent classes use for errors and completion,
 * resolves to the password view model.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import app.account.LiveDataObserver
import app.account.ObserverDispatcher2
import app.base.ui.SingleEventObserver
import app.databinding.HumuusPasswordFragBinding
import app.listeners.HumuusUtils
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Variant
import app.util2.dpToPx
import app.util2.hasText
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.imgs.R
import app.account2.BasePasswordViewModel
import app.account2.PasswordVisibilityTouchListener
import app.account2.SignUpBaseViewModel
import app.account2.SignUpViewModelState

abstract class BasePasswordFragment : BaseSignInputTextFragment() {
    companion object {
        const val DEFAULT_FLAG2 = 0
    }

    private val log = Logger2("BasePasswordFragment")

    /**
     * Both indices are only passed into the layout binding in onCreateView; this class does not
     * read them otherwise.
     */
    abstract val stateIndex: Int
    abstract val callbackIndex: Int
    abstract fun getSharedViewModel(): SignUpBaseViewModel?
    abstract val passwordViewModel: BasePasswordViewModel

    /**
     * Bound into the layout as extraFlags; it stays DEFAULT_FLAG2 (0) unless a subclass overrides
     * it.
     */
    open val extraFlags: Int
        get() = DEFAULT_FLAG2

    override fun getSignViewModel(): SignUpViewModelState = viewModelLazy.value

    /**
     * Lazy so the abstract passwordViewModel is not called while this class is being
     * constructed; getSignViewModel() keeps returning this first result for the fragment's
     * lifetime.
     */
    private val viewModelLazy = lazy { passwordViewModel }

    override fun getInputTexts(): Array<EditText> {
        return arrayOf(requireView().findViewById<EditText>(R.id.passwordInput))
    }

    override fun getSubmitButton(): View = requireView().findViewById<View>(R.id.submitButton)

    /**
     * Uses view? instead of requireView, so it returns null rather than throwing when the fragment
     * has no view.
     */
    override fun getCardView(): MaterialCardView? = view?.findViewById<MaterialCardView>(R.id.cardView)

    override fun getScrollView(): ScrollView = requireView().findViewById<ScrollView>(R.id.scrollView)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.passwordInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every keystroke clears the shared error first, then stores the full current text
                // as the password, not just the changed range.
                getSharedViewModel()?.clearError()
                passwordViewModel.setPassword(s.toString())
            }
        })
        // Applies the icon and masking once, from the password view model's current validity, when
        // the view is set up.
        updatePasswordVisibility()
        requireView().findViewById<TextInputEditText>(R.id.passwordInput)
            .setOnTouchListener(PasswordVisibilityTouchListener(this))

        passwordViewModel.loading.observe(viewLifecycleOwner, LiveDataObserver(this))
        getSharedViewModel()?.loading?.observe(viewLifecycleOwner, ObserverDispatcher2(this))
        // tokenResult may be null, and then no observer is added; a token without text is dropped
        // instead of being verified.
        passwordViewModel.tokenResult?.observe(viewLifecycleOwner, SingleEventObserver {
            if (it.hasText()) {
                getSharedViewModel()?.verify(it)
            }
        })
    }

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        val insets2 = super.applyInsets(v, insets)

        // A bottom inset above 180dp counts as the keyboard being up. On a 2.0 density screen that
        // is 360px, so an inset of 800px clears the password error.
        val imeVisible = insets.systemWindowInsetBottom > requireContext().dpToPx(180.0f)
        if (imeVisible) {
            passwordViewModel.clearError()
        }
        return insets2
    }

    /**
     * A valid password gets the confirm-on icon at the end and its characters shown plainly;
     * otherwise it gets the confirm-off icon and the characters are masked.
     */
    fun updatePasswordVisibility() {
        val ltr = passwordViewModel.isValid()
        if (ltr) {
            requireView().findViewById<TextInputEditText>(R.id.passwordInput)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, null, requireContext().getDrawable(R.drawable.humuus_icon_password_confirm_on),
                    null
                )
            requireView().findViewById<TextInputEditText>(R.id.passwordInput)
                .transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            requireView().findViewById<TextInputEditText>(R.id.passwordInput)
                .setCompoundDrawablesWithIntrinsicBounds(null, null,
                    requireContext().getDrawable(R.drawable.humuus_icon_password_confirm_off),
                    null
                )
            requireView().findViewById<TextInputEditText>(R.id.passwordInput)
                .transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    // The submit button shows pending while either view model is loading
    fun updateSubmitPending() {
        // A LiveData with no value yet counts as not loading, and so does a missing shared view
        // model.
        val passwordLoading = passwordViewModel.loading.value ?: false
        val sharedLoading = getSharedViewModel()?.loading?.value ?: false
        requireView().findViewById<HumuusImageButton>(R.id.submitButton)
            .pending = passwordLoading || sharedLoading
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a shared view model the layout shows only the password error; with one,
        // MappedLiveData combines both error sources through PasswordTextMerger. The !! relies on
        // getSharedViewModel returning non-null again on its second call.
        val errorMessageData = when {
            getSharedViewModel() != null -> {
                MappedLiveData(
                    passwordViewModel.errorMessage2,
                    getSharedViewModel()!!.errorMessage,
                    PasswordTextMerger
                )
            }

            else -> {
                passwordViewModel.errorMessage2
            }
        }
        val binding = HumuusPasswordFragBinding.inflate(inflater)
        binding.formViewModel = passwordViewModel
        binding.stateIndex = stateIndex
        binding.callbackIndex = callbackIndex
        binding.extraFlags = extraFlags
        binding.errorState = getSharedViewModel()
        binding.placeholder = errorMessageData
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
        binding.textState = language
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    // Prefers the local text when it has content, else the shared one, else an empty string
    object PasswordTextMerger : (String?, String?) -> String {
        /**
         * Example: ("Too short", "Taken") gives "Too short"; a local value without text and
         * "Taken" gives "Taken"; two nulls give an empty string.
         */
        override fun invoke(humuus_input_password: String?, server: String?): String {
            val local = if (humuus_input_password.hasText()) humuus_input_password else null
            return local ?: server ?: ""
        }
    }
}
