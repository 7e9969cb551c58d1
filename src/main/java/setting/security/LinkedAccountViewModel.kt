/*
 * Binds or unbinds third-party sign-in accounts through a lazily created SecurityRepository and
 * exposes a loading flag around each request. Three repository values are re-exposed as
 * properties. bindAccount chooses between bind and unbind from the account type and from which
 * credentials are present.
 */
package setting.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.BindSecurityRequest
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import kotlinx.coroutines.launch

class LinkedAccountViewModel : PermissionViewModel() {
    /**
     * Declared before the properties below because their initializers call getRepository; moved
     * after them, this field would still be null when they run.
     */
    private val repositoryLazy: Lazy<SecurityRepository> =
        RepositoryLazy(SecurityRepository::class, this, null, false, ReflectiveRepositoryFactory)
    val messageData = getRepository().wechat
    val accessTokenData = getRepository().qq
    val openIdData = getRepository().weibo
    private val loadingData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = loadingData

    fun getRepository(): SecurityRepository {
        return repositoryLazy.value
    }

    fun bindAccount(type: Int, code: String?, openId: String?, token: String?) {
        // Set before launching so the loading state shows at once; it is cleared only after the
        // when block finishes.
        loadingData.value = true
        viewModelScope.launch {
            val repository = getRepository()
            // Type 3 binds with a code, types 4 and 5 with an access token and open ID;
            // missing credentials unbind the account instead.
            when (type) {
                3 -> {
                    if (code != null) {
                        repository.bind(BindSecurityRequest(3, code))
                    } else {
                        repository.unbind(3)
                    }
                }
                4 -> {
                    if (token != null && openId != null) {
                        repository.bind(BindSecurityRequest(4, token, openId))
                    } else {
                        repository.unbind(4)
                    }
                }
                5 -> {
                    if (token != null && openId != null) {
                        repository.bind(BindSecurityRequest(5, token, openId))
                    } else {
                        repository.unbind(5)
                    }
                }
            }
            loadingData.value = false
        }
    }
}
