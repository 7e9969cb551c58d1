package app.input

import android.text.InputType
import androidx.lifecycle.MutableLiveData
import app.base.ui.SingleEvent

/**
 * The state of one text input, held by a view model that implements [EditInput] with it.
 */
class InputField {
    val submitEvent = MutableLiveData<SingleEvent<Unit>>()
    var maxLines = 1
    var minLines = 1
    var text = ""
    var maxLength = Int.MAX_VALUE
    var hint = ""
    var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
}
