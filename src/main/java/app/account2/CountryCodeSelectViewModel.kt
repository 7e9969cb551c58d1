/*
 * Loads the grouped country-code list once, when the view model is created, and publishes it
 * through groups as one flat mixed list. The init block posts a locale-tagged request. It then
 * walks each group in the JSON, adding the group's title string followed by each of its codes
 * parsed into CountryCodeBo. Observers must check each element's type. On an error result an empty
 * Failure page is published instead.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.AccountInfoRequest
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import app.event.ApiResult
import app.event.Http
import app.model.CountryCodeBo
import app.model.PageResult
import app.util2.getLocaleTag
import kotlinx.coroutines.launch

class CountryCodeSelectViewModel : PermissionViewModel() {

    /**
     * Typed as Any because the list mixes String titles and CountryCodeBo entries. Only this class
     * writes it; observers use the read-only groups view.
     */
    val groupsState = MutableLiveData<PageResult<Any>>()
    val groups : LiveData<PageResult<Any>> = groupsState

    val repository by RepositoryLazy(StateHolder::class, this, null, false, ReflectiveRepositoryFactory)

    init {
        viewModelScope.launch {
            val result = Http.postForJSONObject(
                AccountInfoRequest(getLocaleTag(), 2)
            )
            // Filled in order: a title, then that group's codes. For example, two groups with two
            // codes and one code give five elements: [T1, c, c, T2, c].
            val groups = ArrayList<Any>()
            when (result) {
                is ApiResult.Error -> {
                    groupsState.value = PageResult.Failure(emptyList())
                }

                is ApiResult.Success -> {
                    val data = result.data
                    val groupArray = data.getJSONArray("groups")
                    for (i in 0 until groupArray.length()) {
                        val group = groupArray.getJSONObject(i)
                        val title = group.getString("title")
                        groups.add(title)
                        val codesArray = group.getJSONArray("codes")
                        for (j in 0 until codesArray.length()) {
                            val model = Http.GSON.fromJson(
                                codesArray.getString(j),
                                CountryCodeBo::class.java
                            )
                            // Tags each code with its group's title, so an entry can be matched to
                            // its header.
                            model.index = title
                            groups.add(model)
                        }
                    }
                    // The whole list is published at once, after every group is parsed. A missing
                    // key or a malformed entry throws a JSONException before this line is reached.
                    groupsState.value = PageResult.Success(false, groups)
                }
            }
        }
    }
}
