/*
 * Holds a map coordinate as observable live data; release() leaves it untouched.
 */
package location2

import androidx.lifecycle.MutableLiveData
import app.data.factory.Repository
import com.amap.api.maps.model.LatLng

class LatLngState:Repository{
    val latLng = MutableLiveData<LatLng>()
    override fun release() {

    }
}
