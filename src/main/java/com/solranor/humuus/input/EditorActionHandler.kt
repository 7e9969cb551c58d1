package com.solranor.humuus.input

import android.view.KeyEvent
import android.widget.TextView

/** The keyboard's action key submits the text, as the done menu item does. */
class EditorActionHandler(private val fragment: HorizontalInputFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        fragment.viewModel.caption.submitInput(v.text?.toString() ?: "")
        return true
    }
}
