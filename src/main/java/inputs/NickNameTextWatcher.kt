package inputs

import com.solranor.humuus.input.InputDialog
import com.solranor.widgets.VerticalTextView

/** Writes each edit of the input dialog's field into the view model that the dialog edits. */
class NickNameTextWatcher(private val dialog: InputDialog) : VerticalTextView.TextChangeListener {
    override fun onTextChange(text: String) {
        dialog.viewModel.text = text
    }
}
