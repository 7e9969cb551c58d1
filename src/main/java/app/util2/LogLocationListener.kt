/*
 * Reports every location update by writing it to the error log through Logger2.logError.
 */
package app.util2

import android.location.Location
import com.solranor.humuus.componet.LocationListenerAdapter

class LogLocationListener : LocationListenerAdapter() {
    override fun onLocationChanged(location: Location) {
        Logger2.logError(logger, "onLocationChanged location: $location", null, 2)
    }
}
