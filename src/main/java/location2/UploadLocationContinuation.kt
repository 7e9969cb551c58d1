/*
 * Sends a location's longitude and latitude, longitude first, as a ContactListRequest through
 * Http.postForString, without using the reply.
 */
package location2

import android.location.Location
import app.api2.ContactListRequest
import app.event.Http

suspend fun uploadLocation(location: Location) {
    val ed = ContactListRequest(
        location.longitude,
        location.latitude
    )
    Http.postForString(ed)
}
