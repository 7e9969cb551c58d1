package app.input

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

/**
 * A text input that a view model drives: the bound edit box reads its limits and hint, writes
 * [text], and calls [submit] on send; [submitEvent] fires after a submit, and the editor's
 * keyboard closes on it.
 */
interface EditInput {
    val submitEvent: LiveData<SingleEvent<Unit>>
    val maxLines: Int
    val minLines: Int
    var text: String
    val maxLength: Int
    val hint: String
    val inputType: Int

    fun submit()

    /** The keyboard panel's own send key (the emoji panel's) finished the input: it is submitted. */
    fun onDismiss() = submit()
}
