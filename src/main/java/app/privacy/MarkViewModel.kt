/*
 * Backs the mark privacy screen with four rows: scope, a manual-marking switch, pending, and
 * marked posts. Init reads the primary account's stored AccountSetting to set the scope subtitle
 * and the switch state, then publishes the rows. Clicks on the three arrow rows become one-shot
 * events for the view. Toggling the switch updates the row at once, sends the change through
 * PrivacyRepository, and rolls the row back if the call returns null.
 */
package app.privacy

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.ItemListSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import app.util2.Logger2
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.data.dbmodel.AccountSetting
import com.solranor.imgs.R
import kotlinx.coroutines.launch

class MarkViewModel : PermissionViewModel(), ItemListSource<Any>, ItemListener {

    private val logger = Logger2("MarkViewModel")

    internal val model : Lazy<PrivacyRepository> = RepositoryLazy(PrivacyRepository::class, this, null, false, ReflectiveRepositoryFactory)

    internal val items = MutableLiveData<List<Any>>()
    override fun getItems(): LiveData<List<Any>> = items

    /**
     * event for scope selecting
     */
    private val scopeDialogEvent = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val scopeDialogEventLive: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = scopeDialogEvent

    /**
     * event for pending navigation
     */
    private val navigationEvent = MutableLiveData<SingleEvent<Unit>>()
    val navigationEventLive: LiveData<SingleEvent<Unit>> = navigationEvent

    /**
     * event for marked post click
     */
    private val markedPostEvent = MutableLiveData<SingleEvent<Unit>>()
    val markedPostEventLive: LiveData<SingleEvent<Unit>> = markedPostEvent

    /**
     * resID for value
     */
    internal val scopeValues = linkedMapOf(
        3 to R.string.humuus_contact_scope_everyone,
        5 to R.string.humuus_contact_scope_following,
        2 to R.string.humuus_contact_scope_no_one
    )

    /**
     * Keyed by title string resource. Insertion order is the displayed order, and rows are
     * replaced by this key.
     */
    internal val itemsByResId : LinkedHashMap<Int, BaseHolderItem>

    init {
        itemsByResId = linkedMapOf(
            R.string.humuus_mark_scope to BaseHolderItem(titleRes = R.string.humuus_mark_scope, clickable = true, arrow = true),
            R.string.humuus_mark_manually to BaseHolderItem(titleRes = R.string.humuus_mark_manually, toggle = true),
            R.string.humuus_mark_pending to BaseHolderItem(titleRes = R.string.humuus_mark_pending, clickable = true, arrow = true),
            R.string.humuus_marked_post to BaseHolderItem(titleRes = R.string.humuus_marked_post, clickable = true, arrow = true)
        )

        /*---set state---*/

        val accountID = AccountRepository.getPrimaryAccount()?.accountID
        // With no stored setting, both rows keep the state they were built with.
        val setting = ModelDao.getDao(AccountSetting::class.java).queryOne(where = "`accountID`=$accountID") as AccountSetting?
        setting?.let {
            itemsByResId[R.string.humuus_mark_scope]?.also { item ->
                item.subTitleRes = scopeValues[it.markScope.toInt()] ?: 0
            }
            itemsByResId[R.string.humuus_mark_manually]?.also { item ->
                item.toggle = it.markManually.toInt() == 1
            }
        }

        items.value = ArrayList(itemsByResId.values)
    }

    override fun onItemClick(item: BaseHolderItem) {
        // The switch row is not handled here; its changes arrive through onItemToggled.
        when (item.titleRes) {
            R.string.humuus_marked_post -> {
                markedPostEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_mark_pending -> {
                // navigate to pending
                navigationEvent.value = SingleEvent(Unit)
            }

            R.string.humuus_mark_scope -> {
                // Sends the pairs (3, everyone), (5, following) and (2, no one) in this order, so
                // the dialog lists them that way.
                scopeDialogEvent.value = SingleEvent(scopeValues.toList().toTypedArray())
            }
        }
    }

    /**
     * Updates the UI optimistically: the row changes first, and the request follows.
     */
    override fun onItemToggled(item: BaseHolderItem, isSelect: Boolean) {
        if (item.titleRes == R.string.humuus_mark_manually) {
            val curItem = itemsByResId[R.string.humuus_mark_manually] ?: return
            // A toggle that matches the current state returns early, so the same value is never
            // sent twice in a row.
            if (curItem.toggle == isSelect) return

            // Stores a copy instead of mutating the row, so curItem still holds the old state for
            // rollback.
            itemsByResId[R.string.humuus_mark_manually] = (curItem.copy(toggle = isSelect))
            items.value = ArrayList(itemsByResId.values) // replace

            // Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared.
            viewModelScope.launch {
                val r = model.value.setMarkManually(isSelect)
                // A null result counts as failure. For example, the switch is turned on, the call
                // returns null, and the saved curItem puts it back off.
                if (r == null) {
                    itemsByResId[R.string.humuus_mark_manually] = curItem
                    items.value = ArrayList(itemsByResId.values) // replace
                }
            }
        }
    }

}
