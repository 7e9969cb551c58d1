// Stand-in for AMap's search SDK (com.amap.api:search), whose places come from AMap's own server,
// which cannot be had here: a point, and a place that the stand-in holds (see PoiSearch.places).
package com.amap.api.services.core

/** A point, latitude first. */
data class LatLonPoint(val latitude: Double, val longitude: Double)

/** A place: its id, point, name and address; [distance] is in metres from the search's centre. */
data class PoiItem(val poiId: String, val latLonPoint: LatLonPoint, val title: String, val snippet: String) {
    var cityName: String = ""
    var adName: String = ""
    var distance: Int = -1
}
