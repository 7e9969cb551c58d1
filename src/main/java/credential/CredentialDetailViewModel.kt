/*
 * Holds one credential's detail for its screen, taking it first from the repository's detailCache
 * keyed by type and, on a cache miss, loading it in viewModelScope before publishing it. The save
 * and share extensions write the loading and saving flags and a one-shot save result, and the
 * screen reads them as read-only LiveData. The medal drawable is chosen from the type.
 */
package credential

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.ScrollMode
import app.data.factory.ReflectiveRepositoryFactory
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class CredentialDetailViewModel(type: ScrollMode) : PermissionViewModel() {
    private val viewModelLazy: Lazy<CredentialRepository> =
        RepositoryLazy(CredentialRepository::class, this, null, false, ReflectiveRepositoryFactory)
    /**
     * The cache is read at construction, so a detail that is already cached shows at once and the
     * init block skips loading.
     */
    @JvmField val credentialLiveData = MutableLiveData(viewModelLazy.value.detailCache[type])

    val mutableLoading = MutableLiveData<Boolean>()
    val mutableSaving = MutableLiveData<Boolean>()

    @JvmField val loading: LiveData<Boolean> = mutableLoading
    @JvmField val saving: LiveData<Boolean> = mutableSaving

    val mutableSaveResult = MutableLiveData<SingleEvent<Boolean>>()

    val saveResult: LiveData<SingleEvent<Boolean>> = mutableSaveResult

    @JvmField val medalIconRes = when (type) {
        ScrollMode.ModeOne -> R.drawable.humuus_icon_credential_medal_register
        ScrollMode.ModeTwo -> R.drawable.humuus_icon_credential_medal_thousand_followers
        ScrollMode.ModeThree -> R.drawable.humuus_icon_credential_medal_ten_thousand_followers
        ScrollMode.ModeFour -> R.drawable.humuus_icon_credential_medal_ten_thousand_likes
        ScrollMode.ModeFive -> R.drawable.humuus_icon_credential_medal_milion_likes
    }

    init {
        // Load the detail only when it is not cached yet
        if (credentialLiveData.value == null) {
            viewModelScope.launch {
                viewModelLazy.value.insureCachedCredentialDetail(type)
                // The cache is read again once insureCachedCredentialDetail returns.
                // viewModelScope runs on the main dispatcher, so value can be set directly instead
                // of posted.
                credentialLiveData.value = viewModelLazy.value.detailCache[type]
            }
        }
    }

}
