package inputs

import androidx.lifecycle.ViewModel
import app.input.EditInput

/**
 * Hands the input that an InputDialog edits from the screen that opens it to the dialog: the
 * screen creates it in its own store, and the dialog reads it from its parent's store.
 */
class DialogViewModel(val editInput: EditInput) : ViewModel()
