/*
 * Backs a search list of accounts with follow buttons and a per-account sheet with two toggles.
 * createItem turns relationship bits 0x2 (followed) and 0x400 (applying) into the button label,
 * the selected state and the more icon. A button click marks the item pending, republishes the
 * results and launches the follow toggle. An image-button click stores currentItem, seeds both
 * toggles from the relationship bits and fires a one-shot event to open the sheet. setEnabled and
 * setVisible then add or remove relationships for that stored item, so they do nothing before the
 * first image-button click.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ActionFlag
import app.api2.EmailRequest
import app.api2.MixedAccountRequest
import app.api2.RelationRequest
import app.api2.SessionMutationRequest
import app.base.ui.SingleEvent
import app.model.AccountSimpleBo
import app.util2.valuesToList
import com.solranor.imgs.R
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class SearchFollowingViewModel : BaseSearchContactViewModel<SimpleContactRepository>(),
    ToggleStore {

    /**
     * Aliases the base class's repository under its concrete type, so calls such as follow and
     * addRelationship are reachable.
     */
    private val contactRepository: SimpleContactRepository = repository

    /**
     * Written only by onImageButtonClick and read by both toggle setters; while it is null, the
     * setters launch but change nothing.
     */
    private var currentItem: AccountHolderItem? = null

    private val notifyEnabled = MutableLiveData<Boolean>()
    private val muteEnabled = MutableLiveData<Boolean>()

    // The sheet's posts row (visible) is bit 0x20 and its notification row (enabled) bit 0x8, as
    // setVisible and setEnabled write them.
    override val visible: LiveData<Boolean> = notifyEnabled
    override val enabled: LiveData<Boolean> = muteEnabled

    override fun createItem(account: AccountSimpleBo, selected: Boolean): AccountHolderItem {
        val userID = AccountRepository.getPrimaryAccount()?.accountID
        return if (userID == null || account.accountId != userID) {
            // For example, relationship 0x402 sets both flags: the applying label wins because it
            // is checked first, the button is selected, and the more icon shows because followed
            // is true. Relationship 0 gives the follow label, no selection and image resource 0.
            val followed =
                (((account.relationship ?: 0) and 0x2) > 0)
            val followedStatus =
                (((account.relationship ?: 0) and 0x400) > 0)
            AccountHolderItem.fromAccount(
                account, buttonLabelRes = if (followedStatus) {
                    R.string.humuus_applying
                } else if (followed) {
                    R.string.humuus_followed
                } else {
                    R.string.humuus_follow
                },
                buttonSelected = followed || followedStatus,
                imageButtonSrcRes = if (followed) {
                    R.drawable.humuus_icon_contact_list_more
                } else {
                    0
                }
            )
        } else {
            AccountHolderItem.fromAccount(account)
        }
    }

    override fun getRepositoryClass(): KClass<SimpleContactRepository> {
        return SimpleContactRepository::class
    }

    private val _resultEvent = MutableLiveData<SingleEvent<Unit>>()
    val resultEvents: LiveData<SingleEvent<Unit>> = _resultEvent

    override fun onButtonClick(item: AccountHolderItem) {
        // Replaces the entry keyed by accountID, so the pending state shows before the request
        // finishes. When searchResultsLive holds no value, searchResults is set to null.
        items[item.accountID] = item.copy(buttonPending = true)
        searchResults.value = searchResultsLive.value?.replaceItems(valuesToList(items))
        viewModelScope.launch {
            // A selected button, meaning followed or applying, sends an unfollow.
            contactRepository.follow(item.toAccountSimple(), !item.buttonSelected)
        }
    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        currentItem = item
        notifyEnabled.value = ((item.relationship ?: 0) and 0x20) > 0
        muteEnabled.value = ((item.relationship ?: 0) and 0x8) > 0
        // Wrapping the event in SingleEvent lets the sheet opener consume it once rather than on
        // every re-observe.
        _resultEvent.value = SingleEvent(Unit)
    }

    /**
     * Both branches tag the change with ActionFlag.FlagEight; only the request type differs
     * between adding and removing.
     */
    override fun setEnabled(enabled: Boolean) {
        viewModelScope.launch {
            currentItem?.also {
                if (enabled) {
                    contactRepository.addRelationship(
                        it.toAccountSimple(),
                        SessionMutationRequest(it.accountID, 4),
                        ActionFlag.FlagEight
                    )
                } else {
                    contactRepository.removeRelationship(
                        it.toAccountSimple(),
                        MixedAccountRequest(it.accountID, 8),
                        ActionFlag.FlagEight
                    )
                }
            }
        }
    }

    /**
     * Mirrors setEnabled for the posts row, tagged with ActionFlag.FlagThirtyTwo. It takes the
     * account ID from toAccountSimple rather than from the item's accountID.
     */
    override fun setVisible(visible: Boolean) {
        viewModelScope.launch {
            currentItem?.also {
                if (visible) {
                    contactRepository.addRelationship(
                        it.toAccountSimple(),
                        RelationRequest(it.toAccountSimple().accountId),
                        ActionFlag.FlagThirtyTwo
                    )
                } else {
                    contactRepository.removeRelationship(
                        it.toAccountSimple(),
                        EmailRequest(it.toAccountSimple().accountId, 10, null),
                        ActionFlag.FlagThirtyTwo
                    )
                }
            }
        }
    }
}
