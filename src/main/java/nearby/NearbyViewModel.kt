/*
 * Drives the nearby-people screen. On creation it gets a location, asking for location permission
 * and looking one up when the member repository has none. It stores that location in the nearby
 * repository and, if it is non-null, starts the first load and posts a contact-list request with
 * the coordinates. The UI's items are built by ItemMapper from the repository's list and the set
 * of account ids whose follow request is still running. Follow-button clicks toggle the
 * relationship while the id sits in that set. Selections go out as one-shot events. The refreshing
 * flag is shared with LoadMoreJob to mark a load in progress.
 */
package nearby

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.RepositoryLazy
import androidx.lifecycle.viewModelScope
import app.api2.ContactListRequest
import app.base.ui.MainActivityHolder
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.data.factory.ReflectiveRepositoryFactory
import app.event.Http
import app.model.AccountSimpleBo
import app.model.PageResult
import app.util2.getAmapLocation
import app.util2.hasText
import com.solranor.humuus.App
import com.solranor.humuus.componet.DrawableSpan2
import com.solranor.humuus.componet.MappedLiveData
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactActionListener
import kotlinx.coroutines.launch

class NearbyViewModel : PermissionViewModel(), ContactActionListener {
    /**
     * If this repository already has a location, the permission prompt and the location lookup in
     * init are skipped.
     */
    private val locationViewModel: MemberRepository by RepositoryLazy(
        MemberRepository::class, this, null, false, ReflectiveRepositoryFactory
    )
    /**
     * Internal so that LoadMoreJob can call load(true) on this same repository instance.
     */
    internal val listViewModel: NearbyRepository by RepositoryLazy(
        NearbyRepository::class, this, null, false, ReflectiveRepositoryFactory
    )

    /**
     * Ids of accounts with a follow request in flight; ItemMapper turns membership here into the
     * holder's checked flag.
     */
    private val selectedIds = MutableLiveData<List<Long>>()
    /**
     * Backs clickEvent; only onItemSelected writes it.
     */
    private val clickedItem = MutableLiveData<SingleEvent<Long>>()


    val clickEvent: LiveData<SingleEvent<Long>> = clickedItem
    val items = MappedLiveData(listViewModel.list, selectedIds, ItemMapper)

    init {

        viewModelScope.launch {

            // The repository's location holder; init writes it and reads it back, and that value
            // decides whether anything loads.
            val location = listViewModel.location
            var locationItem = locationViewModel.location
            // The lookup runs after askPermission returns; if it yields null, null is stored and
            // the block below does nothing.
            if (locationItem == null) {
                val permissions =
                    arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                askPermission(
                    MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location_description),
                    false,
                    MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_location),
                    *permissions
                )
                locationItem = getAmapLocation(App.instance)
            }
            location.value = locationItem

            // Read back from the repository rather than from locationItem, so loading depends on
            // what was actually stored.
            var latLng = listViewModel.location.value
            if (latLng != null) {
                // refreshIfNeed launches its own coroutine and returns at once, so the
                // contact-list post does not wait for the list load.
                refreshIfNeed()
                Http.postForString(
                    ContactListRequest(
                        longitude = latLng.longitude,
                        latitude = latLng.latitude
                    )
                )
            }
        }

    }

    override fun onImageButtonClick(item: AccountHolderItem) {
        super.onImageButtonClick(item)
    }

    override fun onButtonClick(item: AccountHolderItem) {
        viewModelScope.launch {
            // Mark the item as pending while the follow request runs
            val ids = selectedIds.value ?: emptyList()
            // The id is added before the request so its row shows as checked (pending) while
            // follow runs.
            selectedIds.value = ids + item.accountID
            // buttonSelected is true when the account is applying or followed, so a selected
            // button sends follow(id, false) and an unselected one sends follow(id, true).
            listViewModel.follow(item.accountID, !item.buttonSelected)
            // The set is read again because other clicks may have changed it while follow was
            // suspended; reusing ids would drop their pending marks.
            val list = selectedIds.value ?: emptyList()
            selectedIds.value = list - item.accountID
        }
    }


    /**
     * True while a load started by refreshIfNeed or LoadMoreJob is running; LoadMoreJob clears it
     * after load(true).
     */
    var refreshing = false
    fun refreshIfNeed() {
        if (refreshing) return

        viewModelScope.launch {
            refreshing = true
            val listViewModel = this@NearbyViewModel.listViewModel
            // Reloads from the start only if the repository is marked active or the current page
            // is known and empty. A null listData or null items does not count as empty, because
            // of the == true check.
            if (listViewModel.active || listViewModel.listData.value?.items?.isEmpty() == true) {
                listViewModel.active = false
                // Paging is reset to -1 and active cleared before a non-append load.
                listViewModel.pageIndex = -1
                listViewModel.load(false)
            }
            refreshing = false
        }
    }

    override fun onItemClick(item: AccountHolderItem) {
        super.onItemClick(item)
    }

    override fun onItemToggle(item: AccountHolderItem, selected: Boolean) {
        super.onItemToggle(item, selected)
    }

    override fun onItemSelected(item: AccountHolderItem) {
        // Publishes the selected account's id wrapped in a SingleEvent through clickEvent.
        clickedItem.value = SingleEvent(item.accountID)
    }


    /**
     * Turns a page of accounts plus the pending ids into a page of holder items. A null page
     * yields an empty Success with hasMore set to true.
     */
    companion object ItemMapper :
        Function2<PageResult<AccountSimpleBo>?, List<Long>?, PageResult<AccountHolderItem>> {
        override fun invoke(
            input: PageResult<AccountSimpleBo>?,
            ids: List<Long>?
        ): PageResult<AccountHolderItem> {

            if (input == null) {
                return PageResult.Success(true, emptyList())
            } else {
                val items = input.items
                val list = ArrayList<AccountHolderItem>(items.size)
                for (item in items) {
                    // A null relationship counts as 0. Bit 1024 is tested first: 1026 shows the
                    // applying label, 2 shows followed, and 0 shows follow.
                    val rs = item.relationship ?: 0
                    val applying = (rs and 1024) != 0
                    val checked = (rs and 2) != 0

                    val resource = if (applying) R.string.humuus_applying
                    else if (checked) R.string.humuus_followed
                    else R.string.humuus_follow

                    // This becomes buttonSelected, which onButtonClick negates to pick add or
                    // remove.
                    val enable = applying || checked

                    var description: SpannableString? = null

                    // Only genders 1 and 2 get an icon; 0 means no icon, and then description
                    // stays null.
                    val resourceDrawable = when (item.gender) {
                        1 -> R.drawable.humuus_icon_male
                        2 -> R.drawable.humuus_icon_female
                        else -> 0
                    }

                    // The icon span needs an activity to load the drawable; without one, or
                    // without a drawable, the nickname has no span.
                    if (resourceDrawable != 0) {
                        val activity = MainActivityHolder.mainActivity
                        if (activity != null) {
                            val getD = ContextCompat.getDrawable(activity, resourceDrawable)
                            if (getD != null) {
                                // A space and one placeholder character are appended, and the span
                                // covers only that last character. For "Ann" the text becomes "Ann
                                // s" and the span covers index 4 to 5.
                                val title = item.title + " s"
                                val spannable = SpannableString(title)
                                val actual =
                                    DrawableSpan2(getD, DynamicDrawableSpan.ALIGN_BOTTOM)
                                // The trailing placeholder character is replaced by the gender icon
                                spannable.setSpan(
                                    actual,
                                    spannable.length - 1,
                                    spannable.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                description = spannable
                            }
                        }
                    }

                    // The introduction is used when it has text; otherwise the account's id as a
                    // string is used.
                    val pinyin = if (item.introduction.hasText()) item.introduction!! else item.id.toString()

                    val holder = AccountHolderItem(
                        item.accountId, item.title,
                        pinyin,
                        item.profile, 0, item.relationship, true,
                        buttonLabelRes = resource, buttonSelected = enable,
                        checked = ids?.contains(item.accountId) ?: false,
                        nicknameSpannableString = description,
                        distance = item.distance
                    )

                    list.add(holder)
                }

                // The non-null result is derived from input through withItems, while the null case
                // builds a fresh Success.
                return input.withItems(list)
            }
        }

    }
}
