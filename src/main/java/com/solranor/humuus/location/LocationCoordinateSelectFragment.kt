/*
 * Lets the user pick a map coordinate: whatever point lies under the camera center when the done
 * action is chosen is written to the view model's latLng state, and the screen navigates back. On
 * activity creation it creates and caches the AMap from the TextureMapView, applies the night or
 * normal map type and zoom 16, then asks for location permission in a coroutine tied to the view.
 * With permission it turns on the my-location layer and passes location changes to a
 * LocationChangeListener. Without it, it places a center marker at the current camera target and
 * animates it. The map view's create, resume, pause and destroy calls are forwarded from the
 * matching fragment callbacks.
 */
package com.solranor.humuus.location

import android.Manifest
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import app.databinding.MapViewBinding
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import location2.LocationChangeListener
import location2.LocationInterpolators
import location2.LocationSharedViewModelOwner
import location2.MapTouchListener
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.isDarkMode

class LocationCoordinateSelectFragment : BaseToolbarFragment() {

    companion object{

    }

    /**
     * Cached in onActivityCreated and null before that; every use outside that method guards for
     * null.
     */
    private var map: AMap? = null

    /**
     * Scoped to this fragment by viewModels(); both the permission request and the chosen latLng
     * go through it.
     */
    private val viewModel by viewModels<LocationSharedViewModelOwner>()

    /**
     * Pans the camera to center. Then, only if setupMap has created the marker, it animates the
     * marker toward a point 50 dp above it on screen over 600 ms.
     */
    fun animateToPoint(center: LatLonPoint ) {

        val target = LatLng(center.latitude, center.longitude)
        val cameraUpdate  = CameraUpdateFactory.changeLatLng(target)
        map?.animateCamera(cameraUpdate)

        // Local copies let the null check below smart-cast these mutable properties.
        val centerMarker = centerMarker
        val map = map

        if(centerMarker != null && map != null){
            val firstPosition = centerMarker.position
            val screenPoint: Point = map.projection.toScreenLocation(firstPosition)
            // Screen y grows downward, so subtracting moves the point up; for example, at a
            // density where 50 dp is 150 px, a marker at y 800 targets y 650.
            screenPoint.y -= requireContext().dpToPx(50F)
            // The raised pixel point is turned back into a coordinate because TranslateAnimation
            // takes a LatLng.
            val latLngAboveTop: LatLng = map.projection.fromScreenLocation(screenPoint)

            val translateAnimation = TranslateAnimation(latLngAboveTop)
            translateAnimation.setInterpolator(LocationInterpolators.interpolator)
            translateAnimation.setDuration(600)

            centerMarker.setAnimation(translateAnimation)
            centerMarker.startAnimation()
        }
    }


    /**
     * Set by setupMap; each call to setupMap adds another marker and replaces this reference.
     */
    private var centerMarker : Marker? = null
    /**
     * Puts the marker on the screen pixel of the camera target, anchored at its middle and at
     * z-index 1, then routes map touches to a MapTouchListener given this fragment. Does nothing
     * while map is null.
     */
    internal fun setupMap(){

        val map = map
        if(map != null){
            val center = map.cameraPosition.target
            val screenPoint: Point = map.projection.toScreenLocation(center)
            centerMarker = map.addMarker(MarkerOptions().anchor(0.5F, 0.5F))
            centerMarker?.setPositionByPixels(screenPoint.x, screenPoint.y)
            centerMarker?.setZIndex(1F)
            map.setOnMapTouchListener(MapTouchListener(map, this))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The map view's onCreate must run before its map is read below; the not-null assertion
        // throws if there is no view.
        view?.findViewById<TextureMapView>(R.id.mapView)!!.onCreate(savedInstanceState)

        // Reuses the cached map if present; otherwise it reads the map from the map view and
        // stores it in the field.
        val map = map ?: view?.findViewById<TextureMapView>(R.id.mapView)!!.map
            .also { this.map = it }!!

        // 地图模式可选类型：MAP_TYPE_NORMAL,MAP_TYPE_SATELLITE,MAP_TYPE_NAVI
        map.mapType = if(requireContext().isDarkMode()) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL
        // Changes only the zoom, so the camera target stays where the map started.
        map.moveCamera(CameraUpdateFactory.zoomTo(16f))
        val context = requireContext()


        val warning = context.getString(R.string.humuus_permission_for_location_description)
        val setting = context.getString(R.string.humuus_permission_for_location)
        // Bound to this view: an answer that comes after it is gone (the screen turned) is dropped.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the view model reports whether fine and coarse location were granted;
            // warning and setting are the strings passed for it to show.
            val granted = viewModel.askPermission(warning, false, setting, *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            ensureActive()
            if(granted){
                val myLocationStyle = MyLocationStyle()
                // LOCATION_TYPE_LOCATE locates the user and moves the view there. The transparent
                // fill and stroke hide the accuracy circle, and the interval is 2000 ms.
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
                myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT)
                myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT)
                myLocationStyle.interval(2000)
                map.setMyLocationStyle(myLocationStyle)

                map.isMyLocationEnabled = true

                map.uiSettings.isMyLocationButtonEnabled = true
                map.setOnMyLocationChangeListener(LocationChangeListener(this@LocationCoordinateSelectFragment))
            }else{
                // Without permission, the current camera target, unchanged by the zoom above,
                // becomes where the marker is placed and animated.
                val center = map.cameraPosition.target
                val centerPoint = LatLonPoint(center.latitude, center.longitude)
                setupMap()
                animateToPoint(centerPoint)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is not kept; later code reaches the map view through findViewById on the
        // fragment's view.
        return MapViewBinding.inflate(inflater, container, false).let {
            it.root
        }
    }

    override fun onDestroyView() {
        // The map view is destroyed before the fragment's own view teardown runs.
        requireView().findViewById<TextureMapView>(R.id.mapView).onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        // Forwarded so that the map view's lifecycle follows the fragment's.
        requireView().findViewById<TextureMapView>(R.id.mapView).onPause()
        super.onPause()
    }

    override fun onResume() {
        // Forwarded ahead of super, matching onPause.
        requireView().findViewById<TextureMapView>(R.id.mapView).onResume()
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.doneAction -> {

                // With no map there is nothing to store, so the action falls through without
                // saving or navigating.
                val target = map?.cameraPosition?.target ?: return super.onOptionsItemSelected(item)
                // Stores the camera center, not the marker's position, as the chosen coordinate.
                viewModel.latLngState.latLng.value = target

                findNavController2().navigateUp()
            }
        }
        // Reached after navigating up as well, so the done action still returns the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }
}
