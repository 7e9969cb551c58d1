/*
 * Gives empty bodies for the four LocationListener callbacks shown, deprecated onStatusChanged
 * included, so a subclass overrides only those it uses.
 */
package com.solranor.humuus.componet

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

@Suppress("DEPRECATION")
open class LocationListenerAdapter : LocationListener {
    override fun onLocationChanged(location: Location) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

}
