// Stand-in for AMap's map SDK (com.amap.api:3dmap), whose native renderer cannot run here. The map
// keeps its camera, markers and listeners and projects linearly (a tile of 256 pixels spans the
// world at zoom 0); the device's position comes from Android's LocationManager, in the same
// coordinates.
package com.amap.api.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle

class AMap internal constructor(private val view: TextureMapView) {
    interface OnMyLocationChangeListener {
        fun onMyLocationChange(location: Location?)
    }

    interface OnMapTouchListener {
        fun onTouch(event: MotionEvent)
    }

    var mapType = MAP_TYPE_NORMAL
        @JvmName("changeMapType") set
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(39.90923, 116.397428), 10f)
        private set
    val markers = mutableListOf<Marker>()
    var locationStyle: MyLocationStyle? = null
    private var myLocationListener: OnMyLocationChangeListener? = null
    internal var touchListener: OnMapTouchListener? = null

    /** Turning it on reports the device's last known position to the my-location listener. */
    @SuppressLint("MissingPermission")
    var isMyLocationEnabled = false
        set(value) {
            field = value
            if (!value) return
            val manager = view.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (location != null) Handler(Looper.getMainLooper()).post { myLocationListener?.onMyLocationChange(location) }
        }

    val projection = Projection()

    fun setMapType(type: Int) {
        mapType = type
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
        view.invalidate()
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markers += it }

    fun setMyLocationStyle(style: MyLocationStyle) {
        locationStyle = style
    }

    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) {
        myLocationListener = listener
    }

    fun setOnMapTouchListener(listener: OnMapTouchListener?) {
        touchListener = listener
    }

    /** Screen pixels of the view and map points, linearly around the camera's target. */
    inner class Projection {
        private val degreesPerPixel get() = 360.0 / (256.0 * Math.pow(2.0, cameraPosition.zoom.toDouble()))

        fun toScreenLocation(latLng: LatLng): Point {
            val target = cameraPosition.target
            return Point(
                (view.width / 2 + (latLng.longitude - target.longitude) / degreesPerPixel).toInt(),
                (view.height / 2 + (target.latitude - latLng.latitude) / degreesPerPixel).toInt()
            )
        }

        fun fromScreenLocation(point: Point): LatLng {
            val target = cameraPosition.target
            return LatLng(
                target.latitude - (point.y - view.height / 2) * degreesPerPixel,
                target.longitude + (point.x - view.width / 2) * degreesPerPixel
            )
        }
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_NIGHT = 3
    }
}

/** Which controls and gestures the map takes. */
class UiSettings {
    var zoomControls = true
    var gestures = true
    var isMyLocationButtonEnabled = false

    fun setZoomControlsEnabled(enabled: Boolean) {
        zoomControls = enabled
    }

    fun setAllGesturesEnabled(enabled: Boolean) {
        gestures = enabled
    }
}

/** A change of the camera. */
fun interface CameraUpdate {
    fun apply(position: CameraPosition): CameraPosition
}

object CameraUpdateFactory {
    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.target, zoom) }

    @JvmStatic
    fun changeLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng?, zoom: Float) = CameraUpdate { CameraPosition(latLng ?: it.target, zoom) }
}

/** Great-circle distances. */
object AMapUtils {
    @JvmStatic
    fun calculateLineDistance(a: LatLng, b: LatLng): Float {
        val results = FloatArray(1)
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, results)
        return results[0]
    }
}

/** Converts positions into the map's coordinates; this map uses the device's own (GPS) ones, so they stay as they are. */
class CoordinateConverter(context: Context) {
    enum class CoordType { GPS }

    private var point: LatLng? = null

    fun from(type: CoordType) = this
    fun coord(latLng: LatLng) = apply { point = latLng }
    fun convert(): LatLng? = point
}
