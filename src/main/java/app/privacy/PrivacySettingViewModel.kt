/*
 * Backs a privacy settings screen by building an ordered list of setting rows from the primary
 * account's stored AccountSetting and publishing it through items. Row clicks become one-shot
 * events that the screen observes. Picker events carry arrays of (stored value, label string)
 * pairs taken from the label maps. The set...Scope methods and the nearby toggle send a change
 * through PrivacyRepository in viewModelScope, and put the previous row back when the call returns
 * null. itemsById is the shared state: each change edits it and then publishes a fresh copy of its
 * values.
 */
package app.privacy

import android.Manifest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.ContactListRequest
import app.base.ui.ItemListSource
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.event.Http
import app.util2.getAmapLocation
import account.store.AccountRepository
import com.solranor.humuus.App
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.componet.setWaitingShownForActivity
import com.solranor.humuus.data.dbmodel.AccountSetting
import com.solranor.imgs.R
import contact.AddressBookRepository
import kotlinx.coroutines.launch
import notification.NotificationRepository

/**
 * Acts as both the list source for the settings screen and the listener for its row clicks and
 * toggles, so a single instance owns the rows it shows and the reactions to them.
 */
class PrivacySettingViewModel : PermissionViewModel(),
    ItemListSource<Any>,
    ItemListener {
    /**
     * The methods below treat a null result from any of this repository's setters as a failed
     * change and roll the row back.
     */
    private val privacyViewModel: PrivacyRepository by RepositoryLazy(
        PrivacyRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Each publish is a new ArrayList built from itemsById.values, so observers receive a new list
     * instance rather than the live map view.
     */
    internal val items = MutableLiveData<List<Any>>()
    override fun getItems(): LiveData<List<Any>> = items

    /**
     * Every click posts a new SingleEvent, so clicking the same row twice posts twice.
     */
    private val commentsEvent = MutableLiveData<SingleEvent<Unit>>()
    val commentsEventData: LiveData<SingleEvent<Unit>> = commentsEvent
    private val markedEvent = MutableLiveData<SingleEvent<Unit>>()
    val markedEventData: LiveData<SingleEvent<Unit>> = markedEvent
    /**
     * Each pair is (stored value, label string resource), produced by toList on a label map in
     * that map's order.
     */
    private val mentionOptions =
        MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val mentionOptionsData: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = mentionOptions
    private val accountPrivacyOptions =
        MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val accountPrivacyOptionsData: LiveData<SingleEvent<Array<Pair<Int, Int>>>> =
        accountPrivacyOptions
    private val addressBookOptions =
        MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val addressBookOptionsData: LiveData<SingleEvent<Array<Pair<Int, Int>>>> =
        addressBookOptions
    private val showYearsOldOptions =
        MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val showYearsOldOptionsData: LiveData<SingleEvent<Array<Pair<Int, Int>>>> =
        showYearsOldOptions
    private val blockAccountEvent =
        MutableLiveData<SingleEvent<Unit>>()
    val blockAccountEventData: LiveData<SingleEvent<Unit>> = blockAccountEvent
    private val restrictedAccountEvent =
        MutableLiveData<SingleEvent<Unit>>()
    val restrictedAccountEventData: LiveData<SingleEvent<Unit>> = restrictedAccountEvent
    private val mutedAccountEvent =
        MutableLiveData<SingleEvent<Unit>>()
    val mutedAccountEventData: LiveData<SingleEvent<Unit>> = mutedAccountEvent

    private val contactRepo: NotificationRepository by RepositoryLazy(
        NotificationRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Used only to upload the address book after the contacts permission is granted in
     * setAddressBookScope.
     */
    private val addressBookRepo: AddressBookRepository by RepositoryLazy(
        AddressBookRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    /**
     * Keys are the row title resources, and onItemArrowClick matches on the same values. Insertion
     * order is screen order, and put on an existing key keeps that row's position, so a rollback
     * never moves a row.
     */
    internal val itemsById = linkedMapOf<Int, BaseHolderItem>(
        R.string.humuus_comments to BaseHolderItem(
            titleRes = R.string.humuus_comments, clickable = true, arrow = true
        ),
        R.string.humuus_marked to BaseHolderItem(
            titleRes = R.string.humuus_marked, clickable = true, arrow = true
        ),
        R.string.humuus_mention to BaseHolderItem(
            titleRes = R.string.humuus_mention, clickable = true, arrow = true
        ),
        R.string.humuus_account_privacy to BaseHolderItem(
            titleRes = R.string.humuus_account_privacy, clickable = true, arrow = true
        ),
        R.string.humuus_address_book to BaseHolderItem(
            titleRes = R.string.humuus_address_book, clickable = true, arrow = true
        ),
        R.string.humuus_show_years_old to BaseHolderItem(
            titleRes = R.string.humuus_show_years_old, clickable = true, arrow = true
        ),
        R.string.humuus_show_in_nearby_people to BaseHolderItem(
            titleRes = R.string.humuus_show_in_nearby_people,
            toggle = true
        ),
        R.string.humuus_restricted_account to BaseHolderItem(
            titleRes = R.string.humuus_restricted_account,
            clickable = true,
            arrow = true
        ),
        R.string.humuus_block_account to BaseHolderItem(
            titleRes = R.string.humuus_block_account,
            clickable = true,
            arrow = true
        ),
        R.string.humuus_muted_account to BaseHolderItem(
            titleRes = R.string.humuus_muted_account,
            clickable = true,
            arrow = true
        )
    )

    /**
     * Keys are stored atScope values and order is picker order, so the mention picker lists 3, 5
     * and then 2.
     */
    internal val contactScopeLabels = linkedMapOf<Int, Int>(
        3 to R.string.humuus_contact_scope_everyone,
        5 to R.string.humuus_contact_scope_following,
        2 to R.string.humuus_contact_scope_no_one
    )
    /**
     * Two-state maps: the setters below treat only key 1 as on, and key 0 as off.
     */
    internal val accountPrivacyLabels = linkedMapOf<Int, Int>(
        0 to R.string.humuus_account_privacy_off,
        1 to R.string.humuus_account_privacy_on
    )
    internal val recommendLabels = linkedMapOf<Int, Int>(
        0 to R.string.humuus_recommend_off,
        1 to R.string.humuus_recommend_on
    )
    internal val showLabels = linkedMapOf<Int, Int>(
        0 to R.string.humuus_not_show,
        1 to R.string.humuus_show
    )

    init {
        // Reads the setting row synchronously while the view model is being built. When no row
        // comes back, every row keeps the defaults declared in itemsById.
        val currentAccount = AccountRepository.getPrimaryAccount()
        val accountId = currentAccount?.accountID
        val accountSetting =
            ModelDao.getDao(AccountSetting::class.java).queryOne("`accountID`=" + accountId)

        accountSetting?.let { setting ->
            itemsById[R.string.humuus_mention]?.let { it.subTitleRes = contactScopeLabels[setting.atScope.toInt()] ?: 0 }
            itemsById[R.string.humuus_account_privacy]?.let { it.subTitleRes = accountPrivacyLabels[setting.isPrivate.toInt()]?:0 }
            itemsById[R.string.humuus_address_book]?.let { it.subTitleRes = recommendLabels[setting.addressBook.toInt()]?:0 }
            itemsById[R.string.humuus_show_years_old]?.let { it.subTitleRes = showLabels[setting.age.toInt()]?:0 }
            // The switch starts on only when nearby is exactly 1; any other value leaves it off.
            itemsById[R.string.humuus_show_in_nearby_people]?.let { it.toggle = setting.nearby.toInt() == 1 }
        }

        // LiveData.setValue must run on the main thread, so construction has to happen there.
        items.setValue(ArrayList(itemsById.values))
    }

    /**
     * Lets the base class react, then reports the long click as not handled.
     */
    override fun onItemLongClick(item: BaseHolderItem): Boolean {
        super.onItemLongClick(item)
        return false
    }

    /**
     * The item argument is not read. The nearby row is the only toggle row, so that row is always
     * the one changed.
     */
    override fun onItemToggled(
        item: BaseHolderItem, isChecked: Boolean
    ) {
        // The callback can fire when the switch already matches the stored row, so no request is
        // sent then.
        if (itemsById[R.string.humuus_show_in_nearby_people]?.toggle == isChecked) {
            return
        } else {
            val oldItem = itemsById[R.string.humuus_show_in_nearby_people] ?: return
            // A copy is edited so that oldItem still holds the previous switch state for the
            // rollback below.
            val newItem = oldItem.copy()
            newItem.toggle = isChecked
            itemsById.put(R.string.humuus_show_in_nearby_people, newItem)
            // The switch is shown in its new state before the request is made, so the screen
            // responds at once.
            items.setValue(ArrayList(itemsById.values))
            viewModelScope.launch {
                val succeeded =
                    privacyViewModel.setNearby(isChecked)
                if (succeeded == null) {
                    // On failure the saved row goes back at the same key and the list is published
                    // again, so the switch flips back.
                    itemsById.put(R.string.humuus_show_in_nearby_people, oldItem)
                    items.setValue(ArrayList(itemsById.values))
                    return@launch
                } else {
                    // Only switching on sends the current location in a ContactListRequest. When
                    // no location is available nothing is sent, and the reply string is not read.
                    if (isChecked) {
                        val application = App.instance
                        val amapLocation = application.getAmapLocation()
                        amapLocation?.let {
                            val request = ContactListRequest(
                                longitude = amapLocation.longitude,
                                latitude = amapLocation.latitude,
                            )
                            Http.postForString(request)
                        }
                    }
                    return@launch
                }
            }
            return
        }
    }

    /**
     * A click on the row body does the same as a click on its arrow.
     */
    override fun onItemClick(item: BaseHolderItem) {
        onItemArrowClick(item)
    }

    override fun onItemArrowClick(item: BaseHolderItem) {
        // The nearby toggle row has no branch here, so clicking it posts no event.
        when (item.titleRes) {
            R.string.humuus_comments -> commentsEvent.setValue(SingleEvent(Unit))
            R.string.humuus_marked -> markedEvent.setValue(SingleEvent(Unit))
            // For example, this posts [(3, everyone), (5, following), (2, no one)]; the screen
            // passes the chosen first value to setAtScope.
            R.string.humuus_mention -> mentionOptions.setValue(SingleEvent(contactScopeLabels.toList().toTypedArray()))
            R.string.humuus_account_privacy -> accountPrivacyOptions.setValue(SingleEvent(accountPrivacyLabels.toList().toTypedArray()))
            R.string.humuus_address_book -> addressBookOptions.setValue(SingleEvent(recommendLabels.toList().toTypedArray()))
            R.string.humuus_block_account -> blockAccountEvent.setValue(SingleEvent(Unit))
            R.string.humuus_muted_account -> mutedAccountEvent.setValue(SingleEvent(Unit))
            R.string.humuus_restricted_account -> restrictedAccountEvent.setValue(SingleEvent(Unit))
            R.string.humuus_show_years_old -> showYearsOldOptions.setValue(SingleEvent(showLabels.toList().toTypedArray()))
        }
    }

    /**
     * Success changes nothing here, so the row must already show the new choice. Only failure
     * writes oldItem back.
     */
    fun setAtScope(
        scope: Int,
        oldItem: BaseHolderItem
    ) {
        viewModelScope.launch {
            val succeeded =
                privacyViewModel.setAtScope(scope)
            // The server rejected the change, so the previous item is shown again.
            if (succeeded == null) {
                itemsById.put(R.string.humuus_mention, oldItem)
                items.setValue(ArrayList(itemsById.values))
            }
        }
    }

    /** Only scope 1 makes the account private; on failure the caller's previous row returns. */
    fun setPrivateScope(scope: Int, oldItem: BaseHolderItem) {
        viewModelScope.launch {
            // The picker value is reduced to a boolean: scope 1 sends true and any other value
            // sends false.
            if (privacyViewModel.setPrivateScope(scope == 1) == null) {
                itemsById.put(R.string.humuus_account_privacy, oldItem)
                items.setValue(ArrayList(itemsById.values))
            }
        }
    }

    /** Only scope 1 shows the age; on failure the caller's previous row returns. */
    fun setShowAgeScope(scope: Int, oldItem: BaseHolderItem) {
        viewModelScope.launch {
            if (privacyViewModel.setShowAgeScope(scope == 1) == null) {
                itemsById.put(R.string.humuus_show_years_old, oldItem)
                items.setValue(ArrayList(itemsById.values))
            }
        }
    }

    /**
     * Sends scope == 1 as the recommend flag. On failure the previous row returns. On success with
     * scope 1, it asks for READ_CONTACTS and uploads the address book.
     */
    fun setAddressBookScope(
        scope: Int,
        oldItem: BaseHolderItem
    ) {
        viewModelScope.launch {
            val succeeded =
                privacyViewModel.setAddressBookScope(scope == 1)
            if (succeeded == null) {
                itemsById.put(R.string.humuus_address_book, oldItem)
                items.setValue(ArrayList(itemsById.values))
                return@launch
            } else {
                // The permission is requested only after the server accepts the change, so a
                // refused permission leaves the setting on without an upload.
                if (scope == 1) {
                    // The rationale and title strings come from the held main activity and are
                    // null when none is held. The coroutine waits for the result before
                    // continuing.
                    val granted = askPermission(
                        MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_contact_description),
                        false,
                        MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_contact),
                        *arrayOf(Manifest.permission.READ_CONTACTS)
                    )
                    if (granted) {
                        // The waiting indicator is shown and hidden with the same key, around the
                        // upload call.
                        setWaitingShownForActivity(true, "setAddressBook")
                        addressBookRepo.uploadAddressBook(true)
                        setWaitingShownForActivity(false, "setAddressBook")
                    }
                }
                return@launch
            }
        }
    }

}
