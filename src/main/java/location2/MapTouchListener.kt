package location2

import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.solranor.humuus.location.LocationCoordinateSelectFragment
import com.solranor.humuus.location.LocationSelectFragment

/**
 * When the finger leaves the map, the centre marker jumps at the camera target; the place picker
 * also searches the places around that point.
 */
class MapTouchListener(private val map: AMap, private val fragment: Fragment) :
    AMap.OnMapTouchListener {

    override fun onTouch(event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_UP) return
        val target = map.cameraPosition.target
        val point = LatLonPoint(target.latitude, target.longitude)
        when (fragment) {
            is LocationSelectFragment -> {
                fragment.animateToPoint(point)
                fragment.viewModel.searchNearby(point, true)
            }
            is LocationCoordinateSelectFragment -> fragment.animateToPoint(point)
        }
    }
}
