/*
 * Exposes the repository's credential list and drives opening a credential detail. The list load
 * starts when the view model is created. openDetail makes sure the detail for a mode is cached,
 * then clears the loading flag and emits a one-shot event with that mode.
 */
package credential

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ScrollMode
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.model.CredentialBo
import kotlinx.coroutines.launch

class CredentialViewModel() : PermissionViewModel() {

    private val credentialRepository: CredentialRepository by RepositoryLazy(CredentialRepository::class, this, null, false, ReflectiveRepositoryFactory)
    val credentials: LiveData<List<CredentialBo>> = credentialRepository.credentials

    val mutableDetailLoading = MutableLiveData<Boolean>()
    val detailLoading: LiveData<Boolean> = mutableDetailLoading

    val mutableDetailEvent = MutableLiveData<SingleEvent<ScrollMode>>()
    val detailEvent: LiveData<SingleEvent<ScrollMode>> = mutableDetailEvent

    init {
        viewModelScope.launch {
            // Until this request completes, credentials may hold no value.
            credentialRepository.loadListIfNeed()
        }
    }

    fun openDetail(type: ScrollMode) {
        viewModelScope.launch {
            val l = credentialRepository.insureCachedCredentialDetail(type)
            // Cleared whether or not the detail could be loaded, so a failed request does not
            // leave the loading state set.
            mutableDetailLoading.value = false
            if (l) {
                // Emitted only when the detail is cached, so an observer can read that mode's
                // entry from the repository.
                mutableDetailEvent.value = SingleEvent(type)
            }
        }
    }
}
