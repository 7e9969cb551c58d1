/*
 * Backs an About screen by publishing a list of menu items and turning item clicks into one-shot
 * events for the screen to observe. The init block builds the fixed menu, then a coroutine appends
 * an update entry when VersionUpdateHelper reports one. onItemClick maps the clicked item's title
 * resource to the evaluate, update or web-page event. Page addresses carry a language tag taken
 * from the cached or stored language choice.
 */
package setting.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.base.ui.MainActivityHolder
import app.base.ui.ItemListSource
import app.base.ui.SingleEvent
import app.listeners.HumuusUtils
import app.util2.Variant
import app.util2.LocaleHelper
import app.util2.VersionUpdateHelper
import app.util2.getAppVersionName
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class AboutChomogViewModel : PermissionViewModel(), ItemListener, ItemListSource<Any> {
    /**
     * Each event is wrapped in SingleEvent and exposed to observers only as read-only LiveData.
     */
    private val evaluateEvent = MutableLiveData<SingleEvent<Unit>>()

    val evaluateEventLive: LiveData<SingleEvent<Unit>>
        get() = evaluateEvent

    private val webUrlEvent = MutableLiveData<SingleEvent<String>>()

    val webUrlEventLive: LiveData<SingleEvent<String>>
        get() = webUrlEvent

    private val updateEvent = MutableLiveData<SingleEvent<Unit>>()

    val updateEventLive: LiveData<SingleEvent<Unit>>
        get() = updateEvent

    /**
     * Assigned only in init; getItems hands it out as read-only LiveData.
     */
    private val items: MutableLiveData<List<Any>>

    override fun getItems(): LiveData<List<Any>> = items

    override fun onItemArrowClick(item: BaseHolderItem) {
        super.onItemArrowClick(item)
    }

    override fun onItemLongClick(item: BaseHolderItem): Boolean {
        super.onItemLongClick(item)
        // Returns false for every item after calling the parent listener.
        return false
    }

    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    override fun onItemClick(item: BaseHolderItem) {
        // Cached language choice, falling back to the stored "language" setting
        val choice = LocaleHelper.languageChoice ?: run {
            val loc = HumuusUtils.getIntSetting("language", 0)
            val chooses = when(loc) {
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }
            LocaleHelper.languageChoice = chooses
            chooses
        }
        // For example, a stored setting of 2 yields ThirdVariant and the query parameter
        // lang=en-us.
        val chosen = when(choice) {
            Variant.SecondVariant -> "zh-cn"
            Variant.ThirdVariant -> "en-us"
            else -> "mn-cn"
        }
        // Titles not listed here produce no event.
        when (item.titleRes) {
            R.string.humuus_agreement ->
                webUrlEvent.value = SingleEvent("https://www.portal.example/help/agreement?lang=$chosen")

            R.string.humuus_app_update ->
                updateEvent.value = SingleEvent(Unit)
            R.string.humuus_evaluate -> evaluateEvent.value = SingleEvent(Unit)

            R.string.humuus_privacy_policy ->
                webUrlEvent.value = SingleEvent("https://www.portal.example/help/privacy?lang=$chosen")
        }
    }

    init {
        val appName = MainActivityHolder.mainActivity?.getString(R.string.humuus_app_name)
        val menuItems : MutableList<Any> = mutableListOf(
            BaseHolderItem(
                iconRes = R.mipmap.ic_launcher, title = "$appName ${getAppVersionName()}"
            ),
            BaseHolderItem(
                titleRes = R.string.humuus_evaluate, arrow = true, clickable = true
            ),
            BaseHolderItem(
                titleRes = R.string.humuus_agreement, arrow = true, clickable = true
            ),
            BaseHolderItem(
                titleRes = R.string.humuus_privacy_policy, arrow = true, clickable = true
            ),
        )
        items = MutableLiveData<List<Any>>(menuItems)
        // viewModelScope runs on the main thread, so items.value can be set directly; a null
        // result leaves the menu as built.
        viewModelScope.launch {
            val hasUpdate = VersionUpdateHelper.hasUpdate()
            if (hasUpdate != null) {
                // A new list is built from the current value plus the update entry, whose titleRes
                // is the one onItemClick maps to updateEvent.
                val list = mutableListOf<Any>()
                items.value?.let { list.addAll(it) }
                list.add(
                    BaseHolderItem(
                        titleRes = R.string.humuus_app_update,
                        arrow = true,
                        clickable = true
                    )
                )
                items.value = list
            }
        }
    }
}
