package location2

import android.location.Location
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.solranor.humuus.location.LocationCoordinateSelectFragment

/**
 * On the first location fix, places the centre marker and moves the map to the fix; later fixes
 * change nothing.
 */
class LocationChangeListener(private val fragment: LocationCoordinateSelectFragment) :
    AMap.OnMyLocationChangeListener {

    private var located = false

    override fun onMyLocationChange(location: Location?) {
        if (located || location == null) return
        located = true
        fragment.setupMap()
        fragment.animateToPoint(LatLonPoint(location.latitude, location.longitude))
    }
}
