/*
 * Base for sign-up screens with text fields. Subclasses supply the fields, submit button, card,
 * scroll view and sign view model. onActivityCreated gives each field focus and editor-action
 * listeners and observes the error message and completion state. Inset changes clear the error
 * when the keyboard looks open.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ScrollView
import app.account.SwitchingObserver
import app.listeners.PlayerDeferredRunnable
import app.util2.Logger2
import app.util2.dpToPx
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.componet.SwitchObserver
import app.account2.EditorActionListener
import app.account2.InputFocusListener

abstract class BaseSignInputTextFragment : BaseSignUpFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    private val log = Logger2("BaseSignInputTextFragment")

    abstract fun getInputTexts(): Array<EditText>

    abstract fun getSubmitButton(): View
    abstract fun getCardView(): MaterialCardView?
    abstract fun getScrollView(): ScrollView

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        val insets2 = super.applyInsets(v, insets)

        val imeVisible = insets.systemWindowInsetBottom > requireContext().dpToPx(180.0f)
        if (imeVisible) {
            getSignViewModel().clearError()
        }
        // The runnable is posted rather than run directly, so it executes after this inset
        // dispatch returns. It is posted on every inset change, even when no keyboard is showing.
        getScrollView().post(PlayerDeferredRunnable(this))
        return insets2
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val views: Array<EditText> = getInputTexts()

        for (v in views) {
            v.onFocusChangeListener = InputFocusListener(this)
            v.setOnEditorActionListener(EditorActionListener(this, v))
        }

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again when it is recreated.
        getSignViewModel().errorMessage2.observe(viewLifecycleOwner, SwitchObserver(this))
        getSignViewModel().completed.observe(viewLifecycleOwner, SwitchingObserver(this))
    }

}
