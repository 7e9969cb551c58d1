package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent

/**
 * Each state has a Mutable field that subclasses write and a read-only LiveData that observers
 * read under the interface's name: loadingState (the input is complete and may be submitted) is
 * read as completed, submittingState (a submission is running) as loading.
 */
abstract class SignViewModelBase : PermissionViewModel(), SignUpViewModelState {

    @JvmField val loadingState = MutableLiveData<Boolean>()

    override val completed: LiveData<Boolean> = loadingState

    @JvmField val submittingState = MutableLiveData<Boolean>()

    override val loading: LiveData<Boolean> = submittingState

    val intEvent = MutableLiveData<SingleEvent<Int>>()

    override val nextStep: LiveData<SingleEvent<Int>> = intEvent

    val boolEvent = MutableLiveData<SingleEvent<Boolean>>()

    override val result: LiveData<SingleEvent<Boolean>> = boolEvent

    @JvmField val errorMessage = MutableLiveData<String?>()

    override val errorMessage2: LiveData<String?> = errorMessage

    /**
     * Only the error is cleared. Loading and submitting flags stay as they are.
     */
    override fun clearError() {
        errorMessage.value = null
    }
}
