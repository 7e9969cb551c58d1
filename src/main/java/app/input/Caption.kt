package app.input

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

/**
 * The state and actions of a one-field text editor: what it shows, its limits, and the submit
 * that validates and saves the text.
 */
interface Caption {
    val inputText: LiveData<String>
    val loading: LiveData<Boolean>
    val title: LiveData<String>
    val titleRes: LiveData<Int>
    val warningText: LiveData<Int>
    val errorMessage: LiveData<String>
    val hint: LiveData<String>
    val minLines: LiveData<Int>
    val maxLines: LiveData<Int>
    val maxLength: LiveData<Int>
    val minLength: LiveData<Int>
    val inputType: LiveData<Int>
    val submitDone: LiveData<SingleEvent<Unit>>

    fun isInputValid(): Boolean
    fun onInputChanged(text: String)
    fun submitInput(inputText: String)
}
