/*
 * Loads a contact list page by page and runs a separate keyword search, exposing each as a
 * LiveData of PageResult. Concrete subclasses supply the API requests and the relationship flag
 * through the open hooks, and the base class does the posting, JSON parsing and state publishing.
 * Adding or removing a relationship posts a RelationshipEvent on the default EventBus. Every
 * registered repository, this one included, then updates its own lists in onRelationshipEvent and
 * republishes. The instance registers with EventBus when built, so release must be called to
 * unregister it.
 */
package contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.internal.`$Gson$Types`
import app.api.ActionFlag
import app.api.RelationshipEvent
import app.api2.ApiRequest
import app.event.ApiResult
import app.event.Http
import app.model.AccountSimpleBo
import app.model.LoadMore
import app.model.PageResult
import app.util2.Logger2
import app.util2.getBooleanOrFalse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class BaseContactRepository: ContactRecommendDelegate {

    /**
     * The paged list that load fills; searchAccounts holds only the latest search results, and the
     * two are kept apart.
     */
    internal val accounts = AccountList()
    protected val searchAccounts = AccountList()

    /**
     * Keeps the last emitted paged state so publishState can swap in fresh items while keeping its
     * hasMore or error fields.
     */
    private var pagedState: PageResult<AccountSimpleBo> = PageResult.Success(true, accounts)
    private val pagedStateLive = MutableLiveData<PageResult<AccountSimpleBo>>()
    val pagedStateData: LiveData<PageResult<AccountSimpleBo>> = pagedStateLive

    private var searchState: PageResult<AccountSimpleBo> = PageResult.Success(false, accounts)
    /**
     * Starts as an empty Success, so observers see no results before the first search runs.
     */
    private val searchStateLive = MutableLiveData<PageResult<AccountSimpleBo>>(
        PageResult.Success(false, emptyList())
    )
    val searchStateData: LiveData<PageResult<AccountSimpleBo>> = searchStateLive

    init {
        Logger2("BaseContactRepository")
        EventBus.getDefault().register(this)
    }

    override val items: LiveData<PageResult<AccountSimpleBo>>
        get() = pagedStateData

    protected open fun getRelationshipType(): ActionFlag? = null
    /**
     * A null lastId asks for the first page; otherwise it is the accountId of the last loaded
     * account, used as a cursor.
     */
    protected abstract fun createPageRequest(lastId: Long?): ApiRequest
    protected open fun searchPageRequest(keyWord: String): ApiRequest? = null
    protected open fun pageRequestFor(accountId: Long): ApiRequest? = null
    protected open fun pageRequestForRemoval(accountId: Long): ApiRequest? = null

    private suspend fun load(refresh: Boolean) : Boolean {
        // The cursor is dropped when refreshing: with accounts ending at id 57, refresh=false
        // passes 57, and refresh=true passes null.
        val request = createPageRequest(lastId = accounts.lastOrNull()?.accountId.takeIf { !refresh })

        when (val apiResult = Http.postForString(request)) {
            is ApiResult.Error -> {
                // The failure carries a copy of the rows already loaded, so observers can keep
                // showing them next to the error.
                pagedState = PageResult.Failure(ArrayList(accounts), apiResult.et, apiResult.em)
                pagedStateLive.value = pagedState
                return false
            }
            is ApiResult.Success -> {
                val json = JSONObject(apiResult.data)
                // Gson needs a runtime List<AccountSimpleBo> type because a plain List class would
                // lose the element type.
                val type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, AccountSimpleBo::class.java)
                val more = json.getBooleanOrFalse("more")
                val clear = json.getBooleanOrFalse("clear")
                val page: List<AccountSimpleBo> = Http.GSON.fromJson(json.getString("accounts"), type)
                // last_time is optional in the response and stays null when absent.
                val lastTime = if (json.has("last_time")) json.getLong("last_time") else null
                val loadMore = LoadMore(more, clear, page, lastTime)
                // Old rows are cleared only after the request succeeds, so a failed refresh keeps
                // the current list.
                if (refresh) {
                    accounts.clear()
                }
                accounts.addAll(loadMore.page)
                // A copy is published, so later changes to accounts do not alter a value observers
                // already hold.
                pagedState = PageResult.Success(loadMore.hasMore, ArrayList(accounts))
                pagedStateLive.value = pagedState
                return true
            }
        }
    }

    override suspend fun refresh() {
        // Passes refresh = false, so each call appends the page after the last loaded account.
        load(refresh = false)
    }

    override suspend fun selectAll(refresh: Boolean): Boolean {
        // Reloads from the first page only when asked to or when nothing is loaded yet; otherwise
        // it returns false without a request.
        return if (refresh || accounts.isEmpty()) {
            load(true)
        } else {
            false
        }
    }

    suspend fun addRelationship(account: AccountSimpleBo) {
        // Does nothing when the subclass gives no add request or no relationship flag.
        val request = pageRequestFor(account.accountId) ?: return
        val flag = getRelationshipType() ?: return

        addRelationship(account, request, flag)
    }

    /**
     * On error the current state is re-emitted unchanged so observers redraw. On success the lists
     * are not touched here: they change when the posted event reaches onRelationshipEvent.
     */
    open suspend fun addRelationship(account: AccountSimpleBo, request: ApiRequest, flag: ActionFlag) : Boolean{
        return when (Http.postForJSONObject(request)) {
            is ApiResult.Error -> {
                publishState()
                false
            }
            is ApiResult.Success -> {
                EventBus.getDefault().post(RelationshipEvent(account, flag, added = true))
                true
            }
        }
    }

    suspend fun removeRelationship(account: AccountSimpleBo) {
        val request = pageRequestForRemoval(account.accountId) ?: return
        val flag = getRelationshipType() ?: return

        removeRelationship(account, request, flag)
    }

    /**
     * Mirrors the add path, posting the event with added = false.
     */
    open suspend fun removeRelationship(account: AccountSimpleBo, request: ApiRequest, flag: ActionFlag) : Boolean{
        return when (Http.postForJSONObject(request)) {
            is ApiResult.Error -> {
                publishState()
                false
            }
            is ApiResult.Success -> {
                EventBus.getDefault().post(RelationshipEvent(account, flag, added = false))
                true
            }
        }
    }

    open suspend fun search(keyword: String) {
        // A null request, the default, turns search into a no-op.
        val request = searchPageRequest(keyword) ?: return

        when (val apiResult = Http.postForString(request)) {
            is ApiResult.Error -> {
                searchState = PageResult.Failure(ArrayList(searchAccounts), apiResult.et, apiResult.em)
                searchStateLive.value = searchState
            }
            is ApiResult.Success -> {
                val json = JSONObject(apiResult.data)
                val type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, AccountSimpleBo::class.java)
                val more = json.getBooleanOrFalse("more")
                val clear = json.getBooleanOrFalse("clear")
                val page: List<AccountSimpleBo> = Http.GSON.fromJson(json.getString("accounts"), type)
                val lastTime = if (json.has("last_time")) json.getLong("last_time") else null
                val loadMore = LoadMore(more, clear, page, lastTime)
                // Each search replaces all earlier results; no cursor is sent, so only one page is
                // kept.
                searchAccounts.clear()
                searchAccounts.addAll(loadMore.page)
                searchState = PageResult.Success(loadMore.hasMore, ArrayList(searchAccounts))
                searchStateLive.value = searchState
            }
        }
    }

    /**
     * Re-emits both states with fresh copies of their lists, keeping each state's other fields
     * through replaceItems.
     */
    internal fun publishState() {
        pagedState = pagedState.replaceItems(ArrayList(accounts))
        pagedStateLive.value = pagedState

        searchState = searchState.replaceItems(ArrayList(searchAccounts))
        searchStateLive.value = searchState
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onRelationshipEvent(event: RelationshipEvent) {
        // Events for other relationship types are ignored, so only repositories sharing the flag
        // react.
        if (event.flag == getRelationshipType()) {
            if (event.added) {
                // The IfExit variant only marks accounts already in the list; it does not insert
                // the event's account.
                accounts.putRelationshipIfExit(event.account.accountId, event.flag)
                searchAccounts.putRelationshipIfExit(event.account.accountId, event.flag)
                publishState()
            } else {
                accounts.removeRelationship(event.account.accountId, event.flag)
                searchAccounts.removeRelationship(event.account.accountId, event.flag)
                publishState()
            }
        }
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
    }

}
