package inputmodel

import com.solranor.humuus.input.InputView
import com.solranor.widgets.VerticalTextView

/** Writes each edit of the input card's field into the view model that the card edits. */
class InputViewListener(private val view: InputView) : VerticalTextView.TextChangeListener {
    override fun onTextChange(text: String) {
        view.viewModel.text = text
    }
}
