package app.input

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

/**
 * The state of a text being edited on its own input screen (HorizontalInputFragment and
 * VerticalInputFragment), kept by the view model of the screen that opened it.
 */
interface Caption {
    val inputText: LiveData<String>
    val loading: LiveData<Boolean>
    val title: LiveData<String>
    val titleRes: LiveData<Int>
    val warningText: LiveData<Int>
    val errorMessage: LiveData<String>
    val hint: LiveData<String>

    /** 1 lays the field out as a single wrapped line. */
    val minLines: LiveData<Int>
    val maxLines: LiveData<Int>
    val maxLength: LiveData<Int>
    val minLength: LiveData<Int>

    /** Also picks the keyboard's enter key. */
    val inputType: LiveData<Int>

    /** Fires once the text was saved, so the input screen closes. */
    val submitDone: LiveData<SingleEvent<Unit>>

    fun isInputValid(): Boolean

    fun onInputChanged(text: String)

    fun submitInput(inputText: String)
}
