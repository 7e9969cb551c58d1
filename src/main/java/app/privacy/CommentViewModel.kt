/*
 * Backs the comment privacy screen with two rows: comment scope, and limited. Init looks up the
 * primary account's AccountSetting in the local database and uses it to label the scope row, then
 * publishes the rows to items. Clicking a row only emits a one-shot event for the view: either the
 * scope choices for a dialog, or a navigation request. The updateScope extension in this package
 * sends a chosen scope through model and puts the old row back when the call returns null.
 */
package app.privacy

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import app.base.ui.ItemListSource
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.database.ModelDao
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.ItemListener
import com.solranor.humuus.data.dbmodel.AccountSetting
import com.solranor.imgs.R

class CommentViewModel : PermissionViewModel(), ItemListSource<Any>, ItemListener {

    internal val items = MutableLiveData<List<Any>>()
    override fun getItems(): LiveData<List<Any>> = items

    /**
     * Resolved on first use of value, so no repository exists until a scope update runs.
     */
    internal val model : Lazy<PrivacyRepository> = RepositoryLazy(PrivacyRepository::class, this, null, false, ReflectiveRepositoryFactory)

    /**
     * event to get scope
     */
    private val scopeDialogEvent = MutableLiveData<SingleEvent<Array<Pair<Int, Int>>>>()
    val scopeDialogEventLive: LiveData<SingleEvent<Array<Pair<Int, Int>>>> = scopeDialogEvent

    /**
     * event to navigate limit element
     */
    private val navigationEvent = MutableLiveData<SingleEvent<Unit>>()
    val navigationEventLive: LiveData<SingleEvent<Unit>> = navigationEvent

    /**
     * value - resID
     */
    internal val scopeValues = linkedMapOf(
        3 to R.string.humuus_contact_scope_everyone,
        4 to R.string.humuus_contact_scope_following_and_followers,
        5 to R.string.humuus_contact_scope_following,
        6 to R.string.humuus_contact_scope_followers
    )

    /**
     * Keyed by each row's title string resource. Insertion order sets row order in items, and
     * updates replace a row by this key.
     */
    internal val itemsByResId : LinkedHashMap<Int, BaseHolderItem>

    init {
        itemsByResId = linkedMapOf(
            R.string.humuus_comment_scope to BaseHolderItem(titleRes = R.string.humuus_comment_scope, clickable = true, arrow = true).also { newItem ->
                val accountID = AccountRepository.getPrimaryAccount()?.accountID
                // When no setting row is found, the cast yields null and the row keeps subtitle 0
                // from construction.
                val setting = ModelDao.getDao(AccountSetting::class.java).queryOne(where = "`accountID`=$accountID") as AccountSetting?
                setting?.let {
                    // A stored comment value missing from scopeValues, such as 7, gives subtitle
                    // 0.
                    newItem.subTitleRes = scopeValues[it.comment.toInt()] ?: 0
                }
            },
            R.string.humuus_comment_limited to BaseHolderItem(titleRes = R.string.humuus_comment_limited, clickable = true, arrow = true)
        )

        /*---set state---*/

        val accountID = AccountRepository.getPrimaryAccount()?.accountID
        val setting = ModelDao.getDao(AccountSetting::class.java).queryOne(where = "`accountID`=$accountID") as AccountSetting?
        setting?.let {
            itemsByResId[R.string.humuus_comment_scope]?.also { item ->
                item.subTitleRes = scopeValues[it.comment.toInt()] ?: 0
            }
        }

        // Publishes a new list copied from the map, so observers receive a fresh instance rather
        // than the live map view.
        items.value = ArrayList(itemsByResId.values)
    }

    /** No row here has a switch. */
    override fun onItemToggled(item: BaseHolderItem, checked: Boolean) {}

    override fun onItemClick(item: BaseHolderItem) {
        // Rows are matched by titleRes, so a click on any row not listed here does nothing.
        when (item.titleRes) {
            R.string.humuus_comment_scope -> {
                // Pairs are (value, label res) in map order, starting with (3,
                // humuus_contact_scope_everyone) and ending with (6,
                // humuus_contact_scope_followers).
                scopeDialogEvent.value = SingleEvent(scopeValues.toList().toTypedArray())
            }

            R.string.humuus_comment_limited -> {
                navigationEvent.value = SingleEvent(Unit)
            }
        }
    }
}
