package location2

import android.location.Location
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.solranor.humuus.location.LocationSelectFragment

/**
 * On the first location fix, places the centre marker, moves the map to the fix and searches the
 * places around it; later fixes change nothing.
 */
class MyLocationListener(private val fragment: LocationSelectFragment) :
    AMap.OnMyLocationChangeListener {

    private var located = false

    override fun onMyLocationChange(location: Location?) {
        if (located || location == null) return
        located = true
        val point = LatLonPoint(location.latitude, location.longitude)
        fragment.initMapCenter()
        fragment.animateToPoint(point)
        fragment.viewModel.searchNearby(point)
    }
}
