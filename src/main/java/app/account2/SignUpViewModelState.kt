/*
 * Declares the observable state a sign-up screen reads (loading, completion, error text, next step
 * and result events) plus its submit and clear-error actions.
 */
package app.account2

import androidx.lifecycle.LiveData
import app.base.ui.SingleEvent

interface SignUpViewModelState {

    val loading: LiveData<Boolean>

    val completed: LiveData<Boolean>

    val errorMessage2: LiveData<String?>

    val nextStep: LiveData<SingleEvent<Int>>

    val result: LiveData<SingleEvent<Boolean>>

    fun submit()

    fun clearError()
}
