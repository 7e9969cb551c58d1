package com.solranor.humuus.input

import com.solranor.widgets.VerticalTextView

/** Hands each change of the vertical input's text to the caption being edited. */
class FragmentTextListener(private val fragment: VerticalInputFragment) : VerticalTextView.TextChangeListener {
    override fun onTextChange(text: String) {
        fragment.viewModelWrapper.caption.onInputChanged(text)
    }
}
