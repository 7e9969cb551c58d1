package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base.ui.SingleEvent
import app.model.AccountSimpleBo
import kotlin.reflect.KClass

/**
 * Searches all accounts by keyword. A tap on a row asks to open that account, and emptyFlagLive
 * tells whether the last search found nobody.
 */
class AccountSearchViewModel : BaseSearchContactViewModel<DefaultPageSourceFactory>() {

    private val navigateEvent = MutableLiveData<SingleEvent<Long>>()
    val navigateEventLive: LiveData<SingleEvent<Long>> = navigateEvent

    val emptyFlagLive: LiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().also { flag ->
            flag.addSource(searchResultsLive) { flag.value = it.items.isEmpty() }
        }
    }

    override fun createItem(account: AccountSimpleBo, selected: Boolean): AccountHolderItem {
        return AccountHolderItem.fromAccount(account, itemClickable = true)
    }

    override fun getRepositoryClass(): KClass<DefaultPageSourceFactory> {
        return DefaultPageSourceFactory::class
    }

    override fun onItemSelected(item: AccountHolderItem) {
        navigateEvent.value = SingleEvent(item.accountID)
    }
}
