/*
 * Shows the birthday step of sign-up and hands the collected sign-up data on to the next step.
 * onCreateView inflates the binding, attaches the view model and settles the language variant the
 * layout reads. onActivityCreated runs after onCreateView, so the views it looks up already exist.
 * It fills the date text from the view model's birthday, wires the input click and then waits for
 * nextStep to navigate.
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
import com.google.android.material.textview.MaterialTextView
import com.solranor.imgs.R
import app.util2.LocaleHelper
import app.util2.Logger2
import app.util2.Variant
import app.databinding.EditorToolbarBinding
import app.util2.findNavController2
import app.account.ClickHandler
import app.util2.navigateToSignStep
import app.listeners.HumuusUtils
import app.account2.EditorViewModel
import signup.SetBirthdayArgs

class SetBirthdayFragment : BaseSignUpFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val logger = Logger2("SetBirthdayFragment")

    private val navArgs: SetBirthdayArgs by navArgs()

    /**
     * Created lazily on first access and kept per fragment by viewModels. The factory lambda only
     * runs when no instance exists yet, so navArgs.signUpData must be readable then.
     */
    private val viewModel: EditorViewModel by viewModels {
        LambdaViewModelFactory(this) {
            EditorViewModel(navArgs.signUpData)
        }
    }

    override fun getSignViewModel(): EditorViewModel = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.findViewById<View>(R.id.dateView) as MaterialTextView).text =
            EditorViewModel.format(viewModel.birthday)
        // The handler is given the fragment itself rather than the view.
        view?.findViewById<View>(R.id.birthdayInput)!!.setOnClickListener(ClickHandler(this))

        // Each emitted Int is a step id passed to navigateToSignStep with the same signUpData
        // object, so the next step works on the data gathered so far.
        viewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver<Int> { value ->
            findNavController2().navigateToSignStep(
                value,
                navArgs.signUpData,
                null
            )
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = EditorToolbarBinding.inflate(inflater).apply {
            editorViewModel = this@SetBirthdayFragment.viewModel
            lifecycleOwner = this@SetBirthdayFragment.viewLifecycleOwner
            var currentLanguage = LocaleHelper.languageChoice
            if (currentLanguage == null) {
                // No language chosen yet: restore it from the stored setting
                currentLanguage = when (HumuusUtils.getIntSetting("language", 0)) {
                    1 -> Variant.SecondVariant
                    2 -> Variant.ThirdVariant
                    else -> Variant.FirstVariant
                }
                // Writing the result back means later screens find a non-null choice and skip the
                // settings read.
                LocaleHelper.languageChoice = currentLanguage
            }
            textState = currentLanguage
        }
        return binding.getRoot()
    }
}
