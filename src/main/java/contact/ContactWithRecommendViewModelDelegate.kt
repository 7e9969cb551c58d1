/*
 * Combines a contact repository's pages with recommended accounts into one PageResult for display,
 * and routes button clicks on the shown rows to subclass handlers. A change in either source's
 * paged state runs reload, which rebuilds the item maps; publishItems then merges the maps into
 * resultData. A click marks its row pending and publishes before the suspend handler runs. The
 * class also loads more pages and uploads the address book after a permission request.
 */
package contact

import android.Manifest
import androidx.annotation.StringRes
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.data.factory.ReflectiveRepositoryFactory
import app.model.PageResult
import app.privacy.PrivacyRepository
import app.util2.valuesToList
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.setWaitingShownForActivity
import com.solranor.imgs.R
import kotlinx.coroutines.launch

abstract class ContactWithRecommendViewModelDelegate(
    val recommendDelegate: ContactRecommendDelegate,
    val permissionViewModel: PermissionViewModel,
    val contactRepository: BaseContactRepository? = null,
    val recommendItems: LinkedHashMap<Any, Any>? = null,
    @StringRes
    val titleResId: Int = R.string.humuus_recommend,
    mapUploadState: Boolean = true,
    recommendOnly: Boolean = contactRepository == null
) {
    val contactItems = LinkedHashMap<Any, Any>()
    /**
     * Forced to true whenever no contact repository is given, whatever was passed, so
     * performLoadMore then refreshes the recommendations.
     */
    var recommendOnly = recommendOnly || contactRepository == null
    val contactRepositoryLazy = RepositoryLazy(
        PrivacyRepository::class,
        permissionViewModel,
        null,
        false,
        ReflectiveRepositoryFactory
    )
    val recommendDataLazy = RepositoryLazy(
        AddressBookRepository::class,
        permissionViewModel,
        null,
        false,
        ReflectiveRepositoryFactory
    )

    val resultData = MediatorLiveData<PageResult<Any>>().apply {
        if (contactRepository != null) {
            addSource(contactRepository.pagedStateData) {
                reload()
            }
        }
        // The recommend delegate must also be a BaseContactRepository for this cast to succeed.
        addSource((recommendDelegate as BaseContactRepository).pagedStateData) {
            reload()
        }
    }

    /**
     * With mapUploadState, rows are mapped together with the address book repository's
     * uploadNeeded state, which reads recommendDataLazy.value while the object is being built;
     * otherwise resultData is shown unchanged.
     */
    val displayData = if (mapUploadState) {
        MappedLiveData(resultData, recommendDataLazy.value.uploadNeeded, AddressBookEntryMapper)
    } else resultData

    fun onButtonClick(item: AccountHolderItem) {
        // Going by the maps, an item held in contactItems (filled from the recommend list) goes to
        // onRecommendClick, and one held in recommendItems goes to onContactClick. An item that no
        // longer equals its stored entry matches neither, and only a republish happens.
        val recommendItemClicked = contactItems[item.accountID] == item
        val contactItemClicked = recommendItems?.get(item.accountID) == item
        if (recommendItemClicked) {
            // The pending copy is published before the handler launches, so the row shows as
            // waiting at once.
            contactItems[item.accountID] = item.copy(buttonPending = true)
        } else if (contactItemClicked) {
            recommendItems?.put(item.accountID, item.copy(buttonPending = true))
        }
        publishItems()
        permissionViewModel.viewModelScope.launch {
            if (recommendItemClicked) {
                onRecommendClick(item)
            } else if (contactItemClicked) {
                onContactClick(item)
            }
        }
    }

    abstract suspend fun onRecommendClick(item: AccountHolderItem)

    abstract suspend fun onContactClick(item: AccountHolderItem)

    fun performLoadMore() {
        permissionViewModel.viewModelScope.launch {
            if (!recommendOnly) {
                contactRepository?.run { refresh() }
            } else {
                recommendDelegate.refresh()
            }
        }
    }

    fun reload() {
        val contactList = contactRepository?.pagedStateData?.value
        val recommendList = recommendDelegate.items.value
        recommendItems?.clear()
        contactItems.clear()
        // The contact list is not turned into rows here; its accounts are only handed to
        // updateAccounts when the view model is a BaseContactViewModel.
        if (contactList?.items?.isNotEmpty() == true) {
            if (permissionViewModel is BaseContactViewModel) {
                permissionViewModel.updateAccounts(contactList.items)
            }
        }
        if (recommendList?.items?.isNotEmpty() == true) {
            val data = recommendList.items
            contactItems.clear()

            // The title row is keyed by its string resource id and put in ahead of the account
            // rows, which are keyed by accountId, so the LinkedHashMap keeps it first.
            contactItems[titleResId] = TextHolderItem(titleResId)
            data.forEach {
                val key = it.accountId
                // The applying bit wins over the followed bit: relationship 0x402 gives the
                // applying label, a selected button and no image (0), while 0 gives the follow
                // label with the delete icon.
                val isFollowed = ((it.relationship ?: 0) and 2) > 0
                val isApplying = ((it.relationship ?: 0) and 0x400) > 0
                contactItems[key] = AccountHolderItem.fromAccount(
                    account = it,
                    buttonLabelRes = if (isApplying) R.string.humuus_applying
                    else if (isFollowed) R.string.humuus_followed
                    else R.string.humuus_follow,
                    buttonSelected = isFollowed || isApplying,
                    imageButtonSrcRes = if (isFollowed || isApplying) 0 else R.drawable.humuus_icon_account_delete
                )
            }
        }
        publishItems()
    }

    fun publishItems() {
        val contactList = contactRepository?.pagedStateData?.value
        val recommendList = recommendDelegate.items.value
        // The recommend page, when present, sets the state; otherwise a contact Failure is used as
        // is and a contact Success is rebuilt as Success(true, items). With neither, resultData is
        // set to null.
        val pageResultTemplate = if (recommendList != null) recommendList
        else if (contactList is PageResult.Failure) contactList
        else if (contactList is PageResult.Success) PageResult.Success(true, contactList.items)
        else null

        val pageResultData = pageResultTemplate?.run {
            // recommendItems rows come first, then contactItems, each in insertion order, and the
            // result replaces the template's items.
            val combineList = mutableListOf<Any>()
            if (recommendItems != null) {
                combineList.addAll(recommendItems.valuesToList())
            }
            combineList.addAll(contactItems.valuesToList())
            withItems(combineList)
        }
        resultData.value = pageResultData
    }

    fun uploadAddressBook() {
        permissionViewModel.viewModelScope.launch {
            val granted = permissionViewModel.askPermission(
                MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_contact_description),
                false,
                MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_contact),
                Manifest.permission.READ_CONTACTS
            )
            setWaitingShownForActivity(true, tag = "addressBook")
            // The scope call runs whether or not permission was granted; a null result hides the
            // waiting indicator and ends without uploading.
            val opened = contactRepositoryLazy.value.setAddressBookScope(true)
            if (opened == null) {
                setWaitingShownForActivity(false, tag = "addressBook")
                return@launch
            }
            if (granted) {
                recommendDataLazy.value.uploadAddressBook(true)
            }
            setWaitingShownForActivity(false, tag = "addressBook")
        }
    }
}
