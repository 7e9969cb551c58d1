/*
 * Keeps a growing list of trusted devices and publishes it through paging LiveData. Each load
 * posts an account request that uses the last loaded device's trustID as a cursor and asks for a
 * page size of 10. It then parses the JSON reply and appends or replaces entries. On failure, it
 * republishes the current list with the error fields. Loading runs once at construction and again
 * on each loadMore call. A long click stores the selected device and emits a one-shot event.
 * removeDeviceCoroutine later edits the list and resets loading.
 */
package setting.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.AccountInfoRequest
import app.base.ui.PagedItemSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.model.LoadMore
import app.model.PageResult
import app.model.TrustDeviceBo
import app.util2.getBooleanOrFalse
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Loads the trusted devices page by page.
 */
internal class TrustDeviceViewModel : PermissionViewModel(), PagedItemSource<Any>, ItemListener {

    /**
     * The element type is Any. loadMoreCoroutine uses the last element as a cursor only when it is
     * a TrustDeviceBo; otherwise the request is sent with a null cursor.
     */
    internal val devices = ArrayList<Any>()
    internal val loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loading
    internal val pagingResult = MutableLiveData<PageResult<Any>>()

    private val event = MutableLiveData<SingleEvent<Unit>>()
    val eventLive: LiveData<SingleEvent<Unit>> = event

    init {
        viewModelScope.launch {
            loadMoreCoroutine()
        }
    }

    internal var selectedDevice: TrustDeviceBo? = null

    override fun onItemLongClick(item: BaseHolderItem): Boolean {
        // This throws ClassCastException if the item's tag is not a TrustDeviceBo.
        selectedDevice = item.tag as TrustDeviceBo
        this.event.value = SingleEvent(Unit)
        return true
    }

    override val result: LiveData<PageResult<Any>>
        get() = pagingResult

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    /**
     * Returns false until a load succeeds, and also after a failure, because only a Success value
     * counts.
     */
    override fun hasMore(): Boolean = (pagingResult.value as? PageResult.Success)?.hasMore == true

    override fun loadMore() {
        viewModelScope.launch {
            loadMoreCoroutine()
        }
    }

    private suspend fun loadMoreCoroutine() {
        val last = devices.lastOrNull() as? TrustDeviceBo
        val request = AccountInfoRequest(last?.trustID, 10)
        when (val result = Http.postForString(request)) {
            is ApiResult.Success -> {
                val json = JSONObject(result.data)
                val clazz = TypeToken.getParameterized(
                    MutableList::class.java,
                    TrustDeviceBo::class.java
                ).type

                val more = json.getBooleanOrFalse("more")
                val clear = json.getBooleanOrFalse("clear")
                val page: List<TrustDeviceBo> = Http.GSON.fromJson(
                    json.getString("devices"),
                    clazz
                )

                val lastTime =
                    if (json.has("last_time")) json.getLong("last_time") else null
                val loadMore = LoadMore(more, clear, page, lastTime)

                // A clear flag replaces the list with this page; otherwise pages accumulate in the
                // order they arrive.
                if (clear) devices.clear()
                devices.addAll(loadMore.page)
                pagingResult.value = PageResult.Success(loadMore.hasMore, devices)
            }
            is ApiResult.Error -> {
                pagingResult.value =
                    PageResult.Failure(devices, result.et, result.em)
            }
        }
    }
}
