// Stand-in for AMap's input tips (com.amap.api:search), whose server cannot be had here: the places
// that PoiSearch.places holds whose name or address holds the keyword, answered on the main thread
// with AMap's success code, 1000.
package com.amap.api.services.help

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch

class InputtipsQuery(val keyword: String, val city: String?) {
    var limitToCity = false
    var category = ""

    fun setCityLimit(limit: Boolean) {
        limitToCity = limit
    }

    fun setType(type: String) {
        category = type
    }
}

/** A suggested place. */
class Tip(val poiID: String?, val name: String, val address: String, val point: LatLonPoint)

class Inputtips(context: Context, private var query: InputtipsQuery) {
    interface InputtipsListener {
        fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int)
    }

    private var listener: InputtipsListener? = null

    fun setQuery(query: InputtipsQuery) {
        this.query = query
    }

    fun setInputtipsListener(listener: InputtipsListener?) {
        this.listener = listener
    }

    fun requestInputtipsAsyn() {
        val keyword = query.keyword
        val tips = PoiSearch.places.filter { it.title.contains(keyword, true) || it.snippet.contains(keyword, true) }
            .filter { !query.limitToCity || query.city == null || it.cityName == query.city }
            .map { Tip(it.poiId, it.title, it.snippet, it.latLonPoint) }
        Handler(Looper.getMainLooper()).post { listener?.onGetInputtips(tips.toMutableList(), 1000) }
    }
}
