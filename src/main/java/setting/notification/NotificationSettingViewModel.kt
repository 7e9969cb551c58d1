/*
 * Lists the notification categories and turns a click on one into a navigation event. init posts a
 * request, parses the "categories" array from the JSON reply, keeps it in categories and publishes
 * one clickable row per category title. onItemClick looks a row's title up in categories and emits
 * that category's name as a SingleEvent, which observers read through navigation.
 */
package setting.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.ItemListSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import kotlinx.coroutines.launch
import app.model.Category2
import app.event.ApiResult
import app.event.Http
import app.api2.NotificationSettingRequest

class NotificationSettingViewModel : PermissionViewModel(), ItemListSource<BaseHolderItem>, ItemListener {
    private var categories: List<Category2>? = null
    internal val items = MutableLiveData<List<BaseHolderItem>>()

    private val navigationEvent = MutableLiveData<SingleEvent<String>>()
    val navigation: LiveData<SingleEvent<String>> = navigationEvent

    init {
        viewModelScope.launch {
            val result = Http.postForJSONObject(NotificationSettingRequest(3, null))
            if (result is ApiResult.Success) {
                categories = Http.GSON.fromJson<List<Category2>>(
                        result.data.getString("categories"),
                        CategoryListTypeToken().type
                )
                val array = arrayListOf<BaseHolderItem>()
                // If the parse gives null, the launch ends here and items is never published.
                for (node in categories ?: return@launch) {
                    array.add(BaseHolderItem(title = node.categoryTitle, clickable = true, arrow = true))
                }
                items.value = array
            }
        }
    }

    override fun onItemClick(item: BaseHolderItem) {
        categories?.run {
            for (node in this) {
                // Rows are matched by title, so when titles repeat the first category wins; before
                // the load finishes, categories is null and clicks do nothing.
                if (node.categoryTitle == item.title) {
                    navigationEvent.value = SingleEvent(node.categoryName)
                    return
                }
            }
        }
    }

    /**
     * Category rows are only clicked, so a toggle is ignored.
     */
    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    override fun getItems(): LiveData<List<BaseHolderItem>> {
        return items
    }

    /**
     * Subclassing TypeToken keeps the List<Category2> element type available to Gson at runtime.
     */
    private class CategoryListTypeToken : TypeToken<List<Category2>>()
}
