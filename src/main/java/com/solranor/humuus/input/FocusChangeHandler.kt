package com.solranor.humuus.input

import android.view.View
import app.util2.hideKeyboard

/** The keyboard goes away when the input loses focus. */
class FocusChangeHandler(private val fragment: HorizontalInputFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            fragment.activity?.hideKeyboard()
        }
    }
}
