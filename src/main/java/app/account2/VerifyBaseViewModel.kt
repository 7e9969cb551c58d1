/*
 * Shared state for verification screens: a loading flag and one-shot message events, each kept in
 * a mutable field and also exposed read-only. A PrivacyRepository is created lazily through a
 * reflective repository factory.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.privacy.PrivacyRepository

class VerifyBaseViewModel : PermissionViewModel() {

    val loading = MutableLiveData<Boolean>()

    @JvmField val isLoading: LiveData<Boolean> = loading

    val messageData = MutableLiveData<SingleEvent<Unit>>()

    val messages: LiveData<SingleEvent<Unit>> = messageData

    val repository: PrivacyRepository by RepositoryLazy(PrivacyRepository::class, this, null, false,
        ReflectiveRepositoryFactory)
}
