/*
 * Runs map searches for a location picker and publishes the results as LiveData lists.
 * searchNearby starts an asynchronous point-of-interest search in a 1000 m circle, and
 * onPoiSearched turns the hits into LocationItem rows with one checked row at the top.
 * onGetInputtips turns typed-address tips into rows for tipResults and clears loading.
 * checkedLocation is the shared state between calls: it is set before a search, either from the
 * current list or through centerItem, and the next POI result consumes and clears it.
 */
package location2

import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solranor.humuus.App
import com.solranor.humuus.data.bo.LocationBo
import app.base.ui.PermissionViewModel
import app.base.ui.SingleEvent
import app.util2.Logger2
import app.util2.hasText

class LocationSelectViewModel : PermissionViewModel(), PoiSearch.OnPoiSearchListener,
    Inputtips.InputtipsListener {
    private val logger = Logger2("LocationSelectViewModel")
    var inputTips: Inputtips? = null
    /**
     * Row to keep at the top of the next POI result.
     */
    private var checkedLocation: LocationItem? = null
    var cityName: String? = null
    val category: String = ""

    val loading = MutableLiveData(false)
    /**
     * Starts true, is set back to true by each searchNearby, and becomes false when a POI callback
     * arrives, whatever its result code.
     */
    val idle = MutableLiveData(true)
    val poiResults = MutableLiveData<List<LocationItem>>(emptyList())
    val tipResults = MutableLiveData<List<LocationItem>>(emptyList())

    private val tipItems = mutableListOf<LocationItem>()
    /**
     * Reusable buffers; the LiveData values get copies, so clearing a buffer never changes a list
     * already published.
     */
    val poiItems = mutableListOf<LocationItem>()

    val pointEvent = MutableLiveData<SingleEvent<LatLonPoint>>()
    val locationEvent = MutableLiveData<SingleEvent<LocationBo>>()

    fun searchNearby(
        position: LatLonPoint,
        center: Boolean = false
    ) {
        if (idle.value == false) idle.value = true
        // With center, the checked row of the current list is remembered, so the new result keeps
        // it on top.
        if (center) checkedLocation = poiResults.value?.firstOrNull { it.checked }
        logger.d {
            "搜索附近兴趣点 $position"
        }
        val query = PoiSearch.Query("", category)
        query.cityLimit = false
        // Only the first page of up to 20 hits is fetched, and it is not limited to one city.
        query.pageSize = 20
        query.pageNum = 0
        PoiSearch(App.instance, query).let {
            it.bound = PoiSearch.SearchBound(position, 1000)
            it.setOnPoiSearchListener(this)
            it.searchPOIAsyn()
        }
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        logger.d {
            "搜索完成 result:$result"
        }
        // Any other code or a null result leaves the lists unchanged, although idle is still
        // cleared below.
        if (rCode == 1000 && result != null) {
            result.pois?.apply {
                //兴趣点结果返回
                poiItems.clear()
                val checkedPoiId = checkedLocation?.poiId
                var checkedIndex = -1
                // The first row is checked by default, and cityName ends as the last non-blank
                // city name seen.
                forEachIndexed { index, it ->
                    if (hasText(it.cityName)) {
                        cityName = it.cityName
                    }
                    poiItems += LocationItem(
                        poiId = it.poiId,
                        title = it.title,
                        // The distance in metres, the city and the address, each its own piece.
                        desc = listOf("${it.distance} m", "${it.cityName}${it.adName}", it.snippet).filter { piece -> hasText(piece) }.joinToString(" · "),
                        latLonPoint = it.latLonPoint,
                        fromSearch = false,
                        checked = index == 0
                    )
                    if (it.poiId == checkedPoiId) {
                        checkedIndex = index
                    }
                }
                // If the remembered row is found at index 3, it moves to index 0 as checked, and
                // the old first row, now at index 1, is unchecked. At index 0 nothing moves,
                // because that row is already first and checked. If it is absent, it is inserted
                // on top and the former first row is unchecked, so the list grows by one.
                if (checkedIndex > 0) {
                    //把选定的点放到首行
                    var checked = poiItems.removeAt(checkedIndex)
                    poiItems.add(0, checked.copy(checked = true))
                    poiItems[1] = poiItems[1].copy(checked = false)
                } else if (checkedLocation != null && checkedIndex < 0) {
                    //结果中没有选定的点,把它重新添加到首行
                    poiItems.add(0, checkedLocation!!.copy(fromSearch = false, checked = true))
                    //更新poiItems index == 1
                    if (poiItems.size >= 2) poiItems[1] = poiItems[1].copy(checked = false)
                }
                // Cleared so that a later search without center does not reinsert it.
                checkedLocation = null
                poiResults.value = ArrayList(poiItems)
            }
        }
        idle.value = false
    }

    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
        //地址智能提示列表
        if (rCode == 1000) {
            tipList?.apply {
                // The tip buffer is only replaced on success with a non-null list; otherwise
                // tipResults keeps its previous rows.
                tipItems.clear()
                for (it in this) {
                    //Poiid 不为null 才是有效的地址
                    val poiID = it.poiID
                    if (poiID != null) {
                        tipItems += LocationItem(
                            poiId = poiID,
                            title = it.name,
                            desc = it.address,
                            latLonPoint = it.point,
                            fromSearch = true,
                            checked = false
                        )
                    }
                }
                tipResults.value = ArrayList(tipItems)
            }
        }
        // Cleared whatever the result code, so a failed lookup still ends the loading state.
        loading.value = false
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * One picker row. fromSearch is true for rows built from input tips and false for nearby POI
     * rows.
     */
    data class LocationItem(
        val poiId: String,
        val title: String,
        val desc: String?,
        val latLonPoint: LatLonPoint,
        val fromSearch: Boolean,
        val checked: Boolean
    ) {
        /** desc and latLonPoint under the names the row click reads. */
        val address: String? get() = desc
        val latLng: LatLonPoint get() = latLonPoint
    }

    /** The names the row click (app.account.ActionClickListener) uses for the list and its search. */
    val items: MutableList<LocationItem> get() = poiItems
    val itemsLive: MutableLiveData<List<LocationItem>> get() = poiResults
    val moveCameraEvent: MutableLiveData<SingleEvent<LatLonPoint>> get() = pointEvent
    /**
     * Setting this before searchAround with center false also keeps that row on top, because
     * center only decides whether the checked row is read from the current list.
     */
    var centerItem: LocationItem?
        get() = checkedLocation
        set(value) {
            checkedLocation = value
        }

    fun searchAround(position: LatLonPoint, center: Boolean) = searchNearby(position, center)
}
