/*
 * Shows a caption editor whose ViewModelWrapper lives in the previous back stack entry's store, so
 * the screen that opened it shares the same view model. onCreateView binds the caption and a
 * language Variant to the layout. onActivityCreated seeds the field from inputText, wires the
 * observers and listeners, and passes every edit to caption.onInputChanged. The done menu item
 * submits the field's text; when submitDone fires, the keyboard is hidden and the screen pops
 * itself off the back stack.
 */
package com.solranor.humuus.input

import app.viewmodel.ViewModelWrapper
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.account.FragmentObserver
import app.account.LiveDataObserver
import app.account.SwitchingObserver
import app.base.ui.SingleEventObserver
import app.chat.ClickDelegate
import app.databinding.EditorPageBinding
import app.listeners.HumuusUtils
import app.util2.LocaleHelper
import app.util2.Variant
import app.util2.findNavController2
import app.util2.hideKeyboard
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R

class HorizontalInputFragment : BaseToolbarFragment() {

    companion object {
        // Read by app.account.SwitchingObserver like the sign fragments' DEFAULT_VALUE; always 0.
        const val DEFAULT_VALUE = 0
    }

    /**
     * previousBackStackEntry!! throws if this is the first destination. The store is looked up
     * only on first access of viewModel, so an entry must already sit below this one by then.
     */
    internal val viewModel: ViewModelWrapper by createViewModelLazy(
        ViewModelWrapper::class,
        HorizontalInputFragmentStoreProvider { findNavController2().previousBackStackEntry!! }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = EditorPageBinding.inflate(inflater)
        binding.viewModel = viewModel.caption
        // LocaleHelper.languageChoice caches the variant across screens; once it is set, the
        // setting is not read again.
        var variant: Variant? = LocaleHelper.languageChoice
        if (variant == null) {
            // Resolve the variant once from the stored "language" setting and cache it
            variant = when (HumuusUtils.getIntSetting("language", 0)) {
                // Setting 1 gives SecondVariant and 2 gives ThirdVariant; 0, a missing setting or
                // any other value falls back to FirstVariant.
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }
            LocaleHelper.languageChoice = variant
        }
        binding.state = variant
        // With the view lifecycle as owner, bound LiveData updates the views only while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.caption.minLines.observe(viewLifecycleOwner,
            LiveDataObserver(this)
        )
        // The field is seeded before the text watcher below is attached, so this setText does not
        // echo back through onInputChanged.
        requireView().findViewById<TextInputEditText>(R.id.input).setText(viewModel.caption.inputText.value)
        requireView().findViewById<TextInputEditText>(R.id.input).setOnEditorActionListener(
            EditorActionHandler(this)
        )
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(
            ClickDelegate(this)
        )
        viewModel.caption.submitDone.observe(viewLifecycleOwner, SingleEventObserver {
            // The keyboard is hidden before popping, while this screen's activity and view are
            // still current.
            requireActivity().hideKeyboard()
            findNavController2().popBackStack()
        })
        viewModel.caption.loading.observe(viewLifecycleOwner,
            FragmentObserver(this)
        )
        requireView().findViewById<TextInputEditText>(R.id.input).onFocusChangeListener =
            FocusChangeHandler(this)
        viewModel.caption.inputText.observe(viewLifecycleOwner, SwitchingObserver(this))
        requireView().findViewById<TextView>(R.id.input).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is passed on as an empty string, so onInputChanged always
                    // gets non-null text.
                    val text = s?.toString() ?: ""
                    viewModel.caption.onInputChanged(text)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Submits the field's current text rather than inputText's value. The screen is not closed
        // here; the submitDone observer closes it.
        if (item.itemId == R.id.doneAction) {
            val text = requireView().findViewById<TextInputEditText>(R.id.input).text
            viewModel.caption.submitInput(text?.toString() ?: "")
            return true
        } else {
            // Every other item, such as toolbar actions from the base class, goes to the default
            // handling.
            return super.onOptionsItemSelected(item)
        }
    }
}
