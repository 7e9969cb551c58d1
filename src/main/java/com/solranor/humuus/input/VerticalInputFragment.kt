/*
 * Hosts a vertical caption editor whose ViewModelWrapper is scoped to the previous navigation
 * entry, so its edits reach the screen that opened it. onActivityCreated wires the caption
 * LiveData to observers, builds a KeyboardCombiner on the input and opens the system keyboard.
 * Keyboard height and offset callbacks become the container's bottom margin. Text is submitted
 * from the done menu item or when the keyboard is dismissed in certain input modes, and a
 * submitDone event releases the keyboard and pops the back stack.
 */
package com.solranor.humuus.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import app.databinding.CaptionBinding
import app.base.ui.SingleEventObserver
import app.keyboard.KeyboardCombiner
import app.viewmodel.ViewModelWrapper
import app.chat.ObserverDispatcher as KeyboardStateObserver
import app.listeners.ClickDispatcher
import app.account.FragmentObserver
import app.account.ObserverDispatcher2 as InputStateObserver
import app.account.ObserverDispatcher
import app.util2.findNavController2

class VerticalInputFragment : BaseToolbarFragment(),
    KeyboardCombiner.PanelListener {
    // Shared with the previous back stack entry
    internal val viewModelWrapper: ViewModelWrapper by viewModels({
        // The !! throws if this fragment is the first entry on the back stack.
        findNavController2().previousBackStackEntry!!
    })

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The layout params are changed in place, so requestLayout is needed for the new margin to
     * take effect.
     */
    override fun onHeightChanged(height: Int) {
        (view!!.findViewById<LinearLayout>(R.id.containerView).layoutParams
                as ViewGroup.MarginLayoutParams)
            .bottomMargin = height
        view!!.findViewById<LinearLayout>(R.id.containerView).requestLayout()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModelWrapper.caption.maxLines.observe(
            viewLifecycleOwner,
            ObserverDispatcher(this)
        )

        // The field is filled with the current text before FragmentTextListener is added at the
        // end, so this setText is not passed to that listener.
        view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input)
            .setText(viewModelWrapper.caption.inputText.value)

        viewModelWrapper.caption.minLines.observe(
            viewLifecycleOwner,
            InputStateObserver(this)
        )

        // A new keyboard is built on each call, and the keyboard passed to KeyboardStateObserver
        // is the one used here.
        val keyboard = KeyboardCombiner(
            view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input),
            requireActivity().window,
            null
        )
        viewModelWrapper.caption.inputType.observe(
            viewLifecycleOwner,
            KeyboardStateObserver(this, keyboard)
        )
        keyboard.listener = this
        keyboard.dismissCallback = object : KeyboardCombiner.DismissCallback {
            override fun onDismissed() {
                // On dismissal the text is submitted only when the input's mode is 1 or 2; in any
                // other mode dismissing submits nothing.
                if (view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).mode.let {
                        it == 1 || it == 2
                    }) {
                    viewModelWrapper.caption.submitInput(
                        view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).text
                    )
                }
            }
        }

        keyboard.showSystemPanel()

        view!!.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(
            ClickDispatcher(keyboard, this)
        )

        viewModelWrapper.caption.submitDone.observe(
            viewLifecycleOwner,
            SingleEventObserver {
                // The keyboard is released before the pop, while the view still exists.
                keyboard.release()
                findNavController2().popBackStack()
            }
        )

        viewModelWrapper.caption.loading.observe(viewLifecycleOwner, FragmentObserver(this))
        view!!.findViewById<MaterialCardView>(R.id.cardView).isChecked = true

        viewModelWrapper.caption.inputText.observe(
            viewLifecycleOwner,
            SwitchObserver(this)
        )

        view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).textChangeListeners.add(
            FragmentTextListener(this)
        )
    }

    /**
     * Uses the same margin update as onHeightChanged, but with the vertical offset.
     */
    override fun onOffsetChanged(offsetX: Int, offsetY: Int) {
        (view!!.findViewById<LinearLayout>(R.id.containerView).layoutParams
                as ViewGroup.MarginLayoutParams)
            .bottomMargin = offsetY
        view!!.findViewById<LinearLayout>(R.id.containerView).requestLayout()
    }

    /**
     * Intentionally empty: nothing is done when the keyboard settles.
     */
    override fun onSettled() {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CaptionBinding.inflate(inflater).run {
            caption = viewModelWrapper.caption
            // The view lifecycle owner lets the binding's caption LiveData expressions update the
            // layout.
            lifecycleOwner = this@VerticalInputFragment.viewLifecycleOwner
            root
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.doneAction) {
            viewModelWrapper.caption.submitInput(
                view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).text ?: ""
            )
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
