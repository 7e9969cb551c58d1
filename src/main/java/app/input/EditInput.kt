package app.input

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

/**
 * A text input that a view model drives: the bound edit box reads its limits and hint, writes
 * [text], and calls [submit] on send; [submitEvent] fires after a submit.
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
}
