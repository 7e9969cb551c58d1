/*
 * init calls refresh, so the row list is filled before any observer attaches. onItemClick maps a
 * row's title to one of the navigation events, or to openUrlEvent carrying the help address.
 * onSelectItem turns the sign-out row into logoutEvent or logoutNotAllowedEvent. The fragment
 * observes each event field and does the navigating.
 */
package settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.ItemListSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.util2.AccountSwitcher
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.componet.LongKey
import com.solranor.humuus.componet.SelectionListener
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R

/**
 * The settings home: one row per settings page and a sign-out button. A row's value is its title
 * resource, so a click is dispatched by that title.
 */
class HomeSettingViewModel : PermissionViewModel(), ItemListSource<Any>, ItemListener,
    SelectionListener {
    private val items = MutableLiveData<List<Any>>()

    val securitySettingEvent = MutableLiveData<SingleEvent<Unit>>()
    val privacySettingEvent = MutableLiveData<SingleEvent<Unit>>()
    val notificationSettingEvent = MutableLiveData<SingleEvent<Unit>>()
    val otherSettingEvent = MutableLiveData<SingleEvent<Unit>>()
    val switchAccountEvent = MutableLiveData<SingleEvent<Unit>>()
    val aboutEvent = MutableLiveData<SingleEvent<Unit>>()
    val openUrlEvent = MutableLiveData<SingleEvent<String>>()
    val logoutEvent = MutableLiveData<SingleEvent<Unit>>()
    val logoutNotAllowedEvent = MutableLiveData<SingleEvent<Unit>>()

    /** True while a refresh runs; the screen shows its waiting dialog meanwhile. */
    val dispatchEvent = MutableLiveData<Boolean>()

    init {
        refresh()
    }

    override fun getItems(): LiveData<List<Any>> = items

    /**
     * Each call replaces the whole list: the seven arrow rows in this order, then the sign-out
     * text row last. It sets items.value directly, so it must run on the main thread.
     */
    fun refresh() {
        val rows = listOf(
            R.string.humuus_account_and_security,
            R.string.humuus_privacy,
            R.string.humuus_notification_setting,
            R.string.humuus_others,
            R.string.humuus_multi_account_login,
            R.string.humuus_help,
            R.string.humuus_about_chomog
        ).map<Int, LongKey> { BaseHolderItem(titleRes = it, arrow = true, clickable = true) }
        items.value = rows + TextHolderItem(textRes = R.string.humuus_log_out, clickable = true)
    }

    /**
     * A row added to refresh needs a branch here too, or clicking it does nothing.
     */
    override fun onItemClick(item: BaseHolderItem) {
        when (item.titleRes) {
            R.string.humuus_account_and_security -> securitySettingEvent.value = SingleEvent(Unit)
            R.string.humuus_privacy -> privacySettingEvent.value = SingleEvent(Unit)
            R.string.humuus_notification_setting -> notificationSettingEvent.value = SingleEvent(Unit)
            R.string.humuus_others -> otherSettingEvent.value = SingleEvent(Unit)
            R.string.humuus_multi_account_login -> switchAccountEvent.value = SingleEvent(Unit)
            // Help opens a web page rather than a screen, so the event carries the address for the
            // fragment to open.
            R.string.humuus_help -> openUrlEvent.value = SingleEvent(HELP_URL)
            R.string.humuus_about_chomog -> aboutEvent.value = SingleEvent(Unit)
        }
    }

    /**
     * None of these rows has a switch, so toggles are ignored.
     */
    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    /**
     * Returning false leaves a long press on the sign-out row unhandled.
     */
    override fun onLongSelectItem(item: TextHolderItem): Boolean = false

    /** The sign-out button: refused while an earlier sign-out still runs. */
    override fun onSelectItem(item: TextHolderItem) {
        // logoutJob is null before any sign-out, and the == true check treats null like a finished
        // job, so sign-out goes ahead.
        if (AccountSwitcher.logoutJob?.isActive == true) {
            logoutNotAllowedEvent.value = SingleEvent(Unit)
        } else {
            logoutEvent.value = SingleEvent(Unit)
        }
    }

    companion object {
        const val HELP_URL = "https://www.portal.example/help"
    }
}
