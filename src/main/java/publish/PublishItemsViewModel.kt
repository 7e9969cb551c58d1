package publish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AccountSimpleBo
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener

/**
 * The accounts marked on one media page, as rows with a remove button. Removing a row tells
 * onRemoveListener, which takes the mark away, and drops the row.
 */
class PublishItemsViewModel(accounts: List<AccountSimpleBo>) : ViewModel(), ContactActionListener {

    private val rows = MutableLiveData<List<AccountHolderItem>>(accounts.map {
        AccountHolderItem.fromAccount(it, imageButtonSrcRes = R.drawable.humuus_icon_close)
    })
    val items: LiveData<List<AccountHolderItem>> = rows

    /** Takes the id of the account whose mark is removed. */
    var onRemoveListener: ((Long) -> Unit)? = null

    override fun onImageButtonClick(item: AccountHolderItem) {
        onRemoveListener?.invoke(item.accountID)
        rows.value = rows.value?.filter { it.accountID != item.accountID }
    }
}
