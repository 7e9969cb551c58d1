/*
 * Serves as the base for sign input screens that take one email address; subclasses supply the
 * view model through createViewModel. It gives the shared base its email field, card, scroll view
 * and submit button by view id. As the user types, the view model's email and a validity flag
 * follow the field. The layout is bound to the view model and to a display language, taken from
 * LocaleHelper or restored from the stored "language" setting.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.imgs.R
import app.databinding.EditorBinding
import app.listeners.HumuusUtils
import app.account2.BaseInputEmailViewModel
import app.account2.SignUpViewModelState
import app.util2.Variant
import app.util2.LocaleHelper

abstract class BaseInputEmailFragment : BaseSignInputTextFragment() {

    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Built by createViewModel on first access and then cached; getSignViewModel returns this
     * instance.
     */
    protected val viewModel : BaseInputEmailViewModel by lazy { createViewModel() }

    abstract fun createViewModel() : BaseInputEmailViewModel

    override fun getSignViewModel(): SignUpViewModelState {
        return viewModel
    }

    override fun getInputTexts(): Array<EditText> {
        // The !! throws if this is called before the view exists or if there is no emailInput
        // view.
        return arrayOf(view?.findViewById<EditText>(R.id.emailInput)!!)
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
        view?.findViewById<TextView>(R.id.emailInput)!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                createViewModel().apply {
                    val text = s.toString()
                    email = text
                    loadingState.value = Patterns.EMAIL_ADDRESS.matcher(text).matches()
                }
            }
        })
        createViewModel().submittingState.observe(viewLifecycleOwner, SwitchObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = EditorBinding.inflate(inflater, container, false)
        binding.viewModel = createViewModel()
        // Use the cached language, or restore it from the stored preference index
        var language = LocaleHelper.languageChoice
        if (language == null) {
            // Stored index 1 gives SecondVariant and 2 gives ThirdVariant; 0 (the default) or any
            // other value gives FirstVariant. Once cached, later calls skip this setting read.
            language = when (HumuusUtils.getIntSetting("language", 0)) {
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }
            LocaleHelper.languageChoice = language
        }
        binding.model = language
        // Lets LiveData used in the layout's binding expressions update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }
}
