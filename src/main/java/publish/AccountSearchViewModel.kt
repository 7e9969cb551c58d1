package publish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.AccountInfoRequest
import app.base.ui.PermissionViewModel
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.getBooleanOrFalse
import com.google.gson.internal.`$Gson$Types`
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Searches accounts by keyword for marking or mentioning them in a post. Accounts in selectedIds
 * (already marked on the page) are left out of the results.
 */
class AccountSearchViewModel(private val selectedIds: Set<Long>?) : PermissionViewModel() {

    private val resultState = MutableLiveData<PageResult<AccountSimpleBo>>()
    val results: LiveData<PageResult<AccountSimpleBo>> = resultState

    private var searchJob: Job? = null

    /**
     * Each keyword replaces the search before it, so only the latest keyword's results arrive. A
     * failed search keeps the previous results.
     */
    fun search(keyword: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            when (val apiResult = Http.postForString(AccountInfoRequest(keyword, 7))) {
                is ApiResult.Error -> {
                    resultState.value = PageResult.Failure(resultState.value?.items ?: emptyList(), apiResult.et, apiResult.em)
                }
                is ApiResult.Success -> {
                    val json = JSONObject(apiResult.data)
                    val type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, AccountSimpleBo::class.java)
                    val page: List<AccountSimpleBo> = Http.GSON.fromJson(json.getString("accounts"), type)
                    resultState.value = PageResult.Success(
                        json.getBooleanOrFalse("more"),
                        page.filter { selectedIds?.contains(it.accountId) != true }
                    )
                }
            }
        }
    }
}
