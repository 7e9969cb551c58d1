/*
 * Keeps the list of stored accounts for an account management screen, plus an add entry while
 * fewer than three accounts exist. The init block loads accounts from the database, primary first,
 * into an ordered map. refreshItems rebuilds the published list from that map, and mergedItems
 * joins that list with accountViewModel.subAccountLive by account ID. Click callbacks emit
 * one-shot events, start a switch through SwitchAccountCoroutine, or remove an account through
 * updateAccount. The instance registers on the EventBus in init and unregisters in onCleared, and
 * onAddAccountEvent appends accounts added in between.
 */
package app.account2

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api.AccountAddedEvent
import app.api2.NotificationSettingRequest
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.ImageBo
import app.model.MediaBo
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.humuus.componet.SelectionListener
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener
import home.HomeViewModel
import kotlinx.coroutines.launch
import notification.NotificationRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedHashMap

class AccountManagerViewModel : PermissionViewModel(), ContactActionListener, SelectionListener {

    val loadingState = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = loadingState

    /**
     * Keyed by account ID. Insertion order is kept, so the primary account loaded first stays on
     * top and later accounts append at the end. Putting a new value under an existing key keeps
     * that key's position.
     */
    private val accountItems = LinkedHashMap<Long, AccountHolderItem>()
    /**
     * Replaced by a copy rather than changed in place, and refreshItems always reads the current
     * copy.
     */
    internal var addItem = TextHolderItem(R.string.humuus_account_add, clickable = true)
    private val itemsState = MutableLiveData<List<Any>>()
    val messageEvent = MutableLiveData<SingleEvent<String>>()
    val messageEventLive: LiveData<SingleEvent<String>> = messageEvent
    val errorEvent = MutableLiveData<SingleEvent<String>>()
    val errorEventLive: LiveData<SingleEvent<String>> = errorEvent
    val selectedEvent = MutableLiveData<SingleEvent<AccountHolderItem>>()
    val selectedEventLive: LiveData<SingleEvent<AccountHolderItem>> = selectedEvent

    internal val accountViewModel by RepositoryLazy(
        NotificationRepository::class,
        this,
        null,
        false,
        ReflectiveRepositoryFactory
    )
    val itemsLive: LiveData<List<Any>> = itemsState

    /**
     * With 2 accounts the list holds 3 entries, the last one being addItem. With 3 accounts no add
     * entry is shown.
     */
    private val maxAccounts = 3
    val noticeEvent = MutableLiveData<SingleEvent<Unit>>()
    val noticeEventLive: LiveData<SingleEvent<Unit>> = noticeEvent


    /**
     * Gives null until the item list is set. Accounts get their notifications; the add entry
     * passes through as it is (the adapter shows it as its button).
     */
    val mergedItems = MappedLiveData(
        itemsLive,
        accountViewModel.subAccountLive
    ) { items, notifications ->
        items ?: return@MappedLiveData null
        // The `!!` throws if there is no primary account.
        val currentAccountId = AccountRepository.getPrimaryAccount()?.accountID!!
        val newItems = ArrayList<Any>()
        for (item in items) {
            when (item) {
                is AccountHolderItem -> {
                    // If the notification map is null, every account gets a null notification.
                    val notification = notifications?.get(item.accountID)
                    // Only accounts other than the current one show their notifications
                    val newItem = if (item.accountID != currentAccountId) {
                        item.copy(
                            imageButtonPending = false,
                            notification = notification
                        )
                    } else {
                        // Every account item leaves this mapping with imageButtonPending cleared.
                        item.copy(imageButtonPending = false, notification = null)
                    }
                    newItems.add(newItem)
                }
                else -> newItems.add(item)
            }
        }
        newItems
    }

    init {
        EventBus.getDefault().register(this)
        val accounts = ModelDao.getDao(Account::class.java)
        // Sorting on isPrimary descending puts the primary account first in accountItems.
        val accountList = accounts.queryAll(orderBy = "`isPrimary` DESC") as ArrayList<Account>
        for (account: Account in accountList) {
            val info = account.toAccountInfo()
            // Only accounts that are not the primary one are clickable and get the delete icon.
            // The primary one is labelled as the current account instead.
            val item = if (account.accountID != AccountRepository.getPrimaryAccount()?.accountID) {
                AccountHolderItem.fromAccount(
                    info,
                    itemClickable = true,
                    imageButtonSrcRes = R.drawable.humuus_icon_account_delete
                )
            } else {
                AccountHolderItem.fromAccount(
                    info,
                    subtitleRes = R.string.humuus_current_using
                )
            }
            accountItems[account.accountID] = item

        }
        refreshItems()

    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        selectedEvent.value = SingleEvent(item)
    }

    override fun onSelectItem(item: TextHolderItem) {
        // The disabled copy goes into the rebuilt list before addAccountCoroutine is launched.
        addItem = addItem.copy(clickable = false)
        refreshItems()
        viewModelScope.launch { addAccountCoroutine() }

    }

    override fun onButtonClick(item: AccountHolderItem) {
    }

    /**
     * Gson needs ProfileTypeToken to keep the generic MediaBo<ImageBo> type when it parses the
     * stored profile JSON.
     */
    private fun Account.toAccountInfo(): AccountSimpleBo {
        return AccountSimpleBo(
            accountID, nickName, userName,
            Http.GSON.fromJson<MediaBo<ImageBo>>(profile, ProfileTypeToken().type),
            0
        )
    }

    internal fun refreshItems() {
        val items = ArrayList<Any>()
        items.addAll(accountItems.values)
        if (accountItems.size < maxAccounts) {
            items.add(addItem)
        }
        itemsState.value = items
    }

    /**
     * Marks the item pending and posts a NotificationSettingRequest for its ID. On success the
     * account row is deleted and the item is dropped from the map. On any other result the item is
     * put back with buttonPending false. The list is refreshed both before and after the request.
     * The method returns true without waiting for the request.
     */
    fun updateAccount(item: AccountHolderItem): Boolean {
        val comp = item.toAccountSimple()
        val id = comp.accountId
        // The pending copy takes the same key, so the item keeps its place in the list.
        accountItems[id] = item.copy(buttonPending = true)
        refreshItems()
        viewModelScope.launch {
            val request = NotificationSettingRequest(id, 4)
            val result = Http.postForJSONObject(request)
            if (result is ApiResult.Success) {
                ModelDao.getDao(Account::class.java).delete3("`accountID`=$id", null)

                accountItems.remove(id)
            } else {
                // The restored item is copied from the original argument, not from the pending
                // copy.
                accountItems[id] = item.copy(buttonPending = false)
            }
            refreshItems()
        }
        return true
    }

    override fun onItemSelected(item: AccountHolderItem) {
        // A switch starts only while HomeViewModel reports idle. Otherwise noticeEvent fires and
        // nothing else changes.
        if (HomeViewModel.isIdle()) {
            val accountId = item.toAccountSimple().accountID
            loadingState.value = true
           viewModelScope.launch {
               SwitchAccountCoroutine(accountId, this@AccountManagerViewModel).run()
           }
        } else{
            noticeEvent.value=SingleEvent(Unit)
        }
    }

    override fun onLongSelectItem(item: TextHolderItem): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAccountEvent(account: AccountAddedEvent) {
        // Runs on the main thread, like the other code that changes accountItems. An ID that is
        // already in the map is ignored.
        if (accountItems.containsKey(account.accountId)) return
        val accounts = ModelDao.getDao(Account::class.java)
        val comp = accounts.queryOne(where = "`accountID`=${account.accountId}")
        // If no row is found for the ID, the list is left unchanged.
        if (comp != null) {
            val info = comp.toAccountInfo()
            // An account added through this event is always shown in the non-primary style.
            accountItems[info.accountID] = AccountHolderItem.fromAccount(
                info,
                itemClickable = true,
                imageButtonSrcRes = R.drawable.humuus_icon_account_delete
            )
            refreshItems()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Matches the register call in init.
        EventBus.getDefault().unregister(this)
    }
}
