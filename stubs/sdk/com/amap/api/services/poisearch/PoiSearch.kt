// Stand-in for AMap's place search (com.amap.api:search), whose places come from AMap's own server,
// which cannot be had here. It searches the places that [PoiSearch.places] holds (a test or a start
// adds them): those within the bound's radius of its centre, nearest first, a page at a time, and
// answers on the main thread with AMap's success code, 1000.
package com.amap.api.services.poisearch

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import java.util.concurrent.CopyOnWriteArrayList

class PoiSearch(context: Context, private val query: Query) {
    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int)
    }

    class Query(val keyword: String, val category: String) {
        var cityLimit = false
        var pageSize = 20
        var pageNum = 0
    }

    class SearchBound(val center: LatLonPoint, val radiusInMeters: Int)

    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener) {
        this.listener = listener
    }

    fun searchPOIAsyn() {
        val found = places.filter { it.title.contains(query.keyword) }.mapNotNull { place ->
            val center = bound?.center ?: return@mapNotNull place.copyAt(-1)
            val distance = distanceBetween(center, place.latLonPoint)
            if (distance <= bound!!.radiusInMeters) place.copyAt(distance) else null
        }.sortedBy { it.distance }.drop(query.pageNum * query.pageSize).take(query.pageSize)
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(PoiResult(ArrayList(found)), 1000) }
    }

    private fun PoiItem.copyAt(metres: Int) = copy().also {
        it.cityName = cityName
        it.adName = adName
        it.distance = metres
    }

    companion object {
        /** The places this stand-in knows. */
        @JvmField
        val places = CopyOnWriteArrayList<PoiItem>()

        fun distanceBetween(a: LatLonPoint, b: LatLonPoint): Int {
            val results = FloatArray(1)
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, results)
            return results[0].toInt()
        }
    }
}

class PoiResult(val pois: ArrayList<PoiItem>)
