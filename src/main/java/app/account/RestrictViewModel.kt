package app.account

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.api2.AccountActionRequest
import app.api2.SessionRequest
import app.base.ui.PermissionViewModel
import app.event.Http
import kotlinx.coroutines.launch

/**
 * Restricts or unrestricts the account of the profile that shows RestrictDialog; the profile's
 * "accountID" argument reaches it through the saved state.
 */
class RestrictViewModel(handle: SavedStateHandle) : PermissionViewModel() {
    private val accountId: Long = handle.get<Long>("accountID") ?: 0L

    fun restrict(enabled: Boolean) {
        val request = if (enabled) SessionRequest(accountId, 4) else AccountActionRequest(accountId, 9)
        viewModelScope.launch { Http.postForString(request) }
    }
}
