// Stand-in for AMap's map SDK (com.amap.api:3dmap), which draws with its own native renderer and
// cannot run here: the model classes the app names (points, camera, markers and their options).
package com.amap.api.maps.model

import android.graphics.Point
import android.view.animation.Interpolator
import com.amap.api.maps.AMap

/** A point on the map, latitude first. */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** Where the camera looks and how near. */
class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

/** What a new marker starts with. */
class MarkerOptions {
    var position: LatLng? = null
    var anchorU = 0.5f
    var anchorV = 1f

    fun position(latLng: LatLng?) = apply { position = latLng }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}

/** A marker on [map]: at a map position, or pinned to screen pixels (then it keeps its place on screen as the camera moves). */
class Marker(private val map: AMap, options: MarkerOptions) {
    private var latLng: LatLng = options.position ?: map.cameraPosition.target
    private var pixels: Point? = null
    var z = 0f
    var playing: Animation? = null

    var position: LatLng
        get() = pixels?.let { map.projection.fromScreenLocation(it) } ?: latLng
        set(value) {
            latLng = value
            pixels = null
        }

    fun setPositionByPixels(x: Int, y: Int) {
        pixels = Point(x, y)
    }

    fun setZIndex(z: Float) {
        this.z = z
    }

    fun setAnimation(animation: Animation) {
        playing = animation
    }

    /** The animation is drawn by the renderer; the marker ends where it was. */
    fun startAnimation(): Boolean = playing != null
}

/** How the device's location is shown. */
class MyLocationStyle {
    var type = LOCATION_TYPE_LOCATE
    var interval = 1000L
    var radiusFillColor = 0
    var strokeColor = 0

    fun myLocationType(type: Int) = apply { this.type = type }
    fun interval(millis: Long) = apply { interval = millis }
    fun radiusFillColor(color: Int) = apply { radiusFillColor = color }
    fun strokeColor(color: Int) = apply { strokeColor = color }

    companion object {
        const val LOCATION_TYPE_LOCATE = 1
    }
}

/** A marker animation, played by the renderer. */
open class Animation {
    var curve: Interpolator? = null
    var millis = 0L

    fun setInterpolator(interpolator: Interpolator) {
        curve = interpolator
    }

    fun setDuration(millis: Long) {
        this.millis = millis
    }
}
