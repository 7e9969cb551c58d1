package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.base.ui.PermissionViewModel
import app.chat.ObserverDispatcher
import app.data.factory.ConstructorRepositoryFactory
import app.data.factory.ReflectiveRepositoryFactory
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.valuesToList
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Base of the contact search view models: the repository named by [getRepositoryClass] runs each
 * search, and every account found becomes a row through [createItem], kept in [items] by account
 * id. A [searchKeyId] (the account whose list is searched) gives a repository of its own.
 */
abstract class BaseSearchContactViewModel<R : BaseContactRepository> : PermissionViewModel(),
    ContactSearchListener {

    @JvmField
    val items = LinkedHashMap<Long, AccountHolderItem>()

    open val searchKeyId: Long?
        get() = null

    abstract fun getRepositoryClass(): KClass<out R>

    abstract fun createItem(account: AccountSimpleBo, selected: Boolean): AccountHolderItem

    val repository: R by lazy { createRepository() }

    /**
     * Built on first use, after the subclass has set its key.
     */
    val searchResults: MediatorLiveData<PageResult<Any>> by lazy {
        MediatorLiveData<PageResult<Any>>().also {
            it.addSource(repository.searchStateData, ObserverDispatcher(this, it))
        }
    }

    val searchResultsLive: LiveData<PageResult<Any>>
        get() = searchResults

    @Suppress("UNCHECKED_CAST")
    fun createRepository(): R {
        val key = searchKeyId
        val clazz = getRepositoryClass() as KClass<R>
        val factory = if (key == null) {
            ReflectiveRepositoryFactory
        } else {
            ConstructorRepositoryFactory {
                clazz.java.getConstructor(java.lang.Long::class.java).newInstance(key)
            }
        }
        return RepositoryLazy(clazz, this, key?.toString(), false, factory).value
    }

    override fun searchResult(): LiveData<PageResult<Any>> = searchResultsLive

    /**
     * Shows the row as pending, then adds the relationship the button stands for, or removes it
     * when the button is selected.
     */
    override fun onButtonClick(item: AccountHolderItem) {
        items[item.accountID] = createItem(item.toAccountSimple(), true)
        searchResults.value = searchResultsLive.value?.withItems(items.valuesToList())
        viewModelScope.launch {
            if (item.buttonSelected) {
                repository.removeRelationship(item.toAccountSimple())
            } else {
                repository.addRelationship(item.toAccountSimple())
            }
        }
    }

    override fun search(keyword: String) {
        viewModelScope.launch {
            repository.search(keyword)
        }
    }
}
