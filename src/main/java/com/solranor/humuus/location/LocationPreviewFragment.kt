/*
 * Shows one location, taken from the navigation arguments, on an embedded map with a marker, and
 * lets the user forward it to chats or open it in an external map app. The fragment passes its own
 * lifecycle callbacks on to the map view and caches the map handle in `map`. The toolbar's more
 * action opens a list dialog tagged "more". The choice comes back through onPageTagged, which
 * opens either a chat picker sheet, whose result arrives in onSelectionChanged, or an app picker
 * sheet, whose result arrives in onPackageSelected.
 */
package com.solranor.humuus.location

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.PermissionViewModel
import app.api.SessionType
import app.databinding.MapToolbarBinding3
import app.util2.coordScale
import app.util2.isDarkMode
import chat.sender.MessageSenderManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.chat.ShareChatListSheet
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.imgs.R
import location2.LocationPreviewFragmentArgs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class LocationPreviewFragment : BaseToolbarFragment(), IndexTagListener,
    ShareChatListSheet.SelectionListener, ShareLocationSheet.PackageSelectListener {

    companion object {
        /**
         * Package names probed in onOptionsItemSelected to decide whether the share-to entry is
         * offered; each also has its own branch in onPackageSelected.
         */
        val MAP_PACKAGES = arrayOf(
            "com.baidu.BaiduMap",
            "com.google.android.apps.maps",
            "com.autonavi.minimap",
            "com.tencent.map"
        )
    }

    private val viewModel by viewModels<SetChangeVerifyViewModel>()
    private val locationArgs by navArgs<LocationPreviewFragmentArgs>()
    /**
     * Filled on the first onActivityCreated and reused afterwards instead of asking the map view
     * again.
     */
    var map: AMap? = null

    class SetChangeVerifyViewModel : PermissionViewModel()

    //分享位置
    override fun onPageTagged(@StringRes title: Int, tag: String) {
        /**
         * Only reacts to the dialog shown with tag "more"; title is the string resource of the
         * picked entry, and any other title does nothing.
         */
        if ("more" == tag) {
            if (title == R.string.humuus_forward) {
                ShareChatListSheet().show(childFragmentManager, "forward")
            } else if (title == R.string.humuus_share_to) {
                ShareLocationSheet().show(childFragmentManager, "share")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map view has to receive onCreate before its map is read below; the saved bundle lets
        // it restore its own state.
        requireView().findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstanceState)
        val map = map ?: requireView().findViewById<TextureMapView>(R.id.mapView)
            .map.also { map = it }
        val isDarkMode = requireContext().isDarkMode()
        // Night tiles are used when the device is in dark mode, otherwise the normal style.
        map.mapType = if (isDarkMode) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL
        val location = locationArgs.location
        val lng = LatLng(location.lat, location.long)
        // Centres the camera on the passed location at zoom 16, and the marker is placed on the
        // same point.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 16f))
        map.addMarker(MarkerOptions().position(lng))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_more, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bind = MapToolbarBinding3.inflate(inflater, container, false)
        bind.lifecycleOwner = viewLifecycleOwner
        return bind.root
    }

    override fun onDestroyView() {
        // Runs before super so the view still exists; requireView would throw once the view is
        // gone.
        requireView().findViewById<TextureMapView>(R.id.mapView).onDestroy()
        super.onDestroyView()
    }

    //分享位置
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.moreAction) {
            // any stops at the first installed package; getPackageInfo throws
            // NameNotFoundException for a missing package, which is counted as not installed.
            val isFind = MAP_PACKAGES.any {
                try {
                    requireContext().packageManager.getPackageInfo(it, 0);
                    return@any true
                } catch (e: PackageManager.NameNotFoundException) {
                    return@any false
                }
            }
            // The share-to entry is only listed when at least one map app was found; forward is
            // always listed.
            val frag = if (isFind) {
                ListDialogFragment(
                    Pair(R.string.humuus_forward, R.string.humuus_forward),
                    Pair(R.string.humuus_share_to, R.string.humuus_share_to)
                )
            } else {
                ListDialogFragment(
                    Pair(R.string.humuus_forward, R.string.humuus_forward)
                )
            }
            frag.show(childFragmentManager, "more")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds an app-specific URI from the location's coordinates and name, with the name
     * URL-encoded so spaces or '&' cannot break the query. A package name not matched below falls
     * through and nothing is started.
     */
    override fun onPackageSelected(packageName: String) {
        val location = locationArgs.location
        val latitude = location.lat
        val longitude = location.long
        val latLonpoint = LatLonPoint(latitude, longitude)
        val context = requireContext()
        val name = location.name
        when (packageName) {
            "com.autonavi.minimap" -> {
                val uri = "androidamap://viewMap?sourceApplication=Bainu" +
                        "&poiname=${Uri.encode(name)}&lat=${latLonpoint.latitude}&lon=${latLonpoint.longitude}&dev=0"
                val intent = Intent(Intent.ACTION_VIEW, uri.toUri())
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.setPackage("com.autonavi.minimap")
                context.startActivity(intent)
            }
            "com.baidu.BaiduMap" -> {
                val intent = Intent()
                // Shift the point into Baidu's coordinate system
                val y = latLonpoint.latitude
                val x = latLonpoint.longitude
                // Works in polar form: z is the point's distance from the origin plus a small
                // latitude-based term, and theta is its angle plus a small longitude-based term.
                // Converting back with cos and sin and adding fixed offsets gives the lat and lon
                // put into the URI.
                val z = sin(coordScale * y) * 2e-05 + sqrt(y * y + x * x)
                val theta = cos(x * coordScale) * 3e-06 + atan2(y, x)
                val lon = cos(theta) * z + 0.0065
                val lat = sin(theta) * z + 0.006
                intent.data = "baidumap://map/marker?location=$lat,$lon&title=${Uri.encode(name)}".toUri()
                context.startActivity(intent)
            }
            "com.tencent.map" -> {
                // Only this branch catches exceptions, so a failed start is silently dropped here,
                // while the other branches let the exception propagate.
                try {
                    val uri = "qqmap://map/routeplan?type=walk&to=${Uri.encode(name)}" +
                            "&tocoord=${latLonpoint.latitude},${latLonpoint.longitude}&referer=\u547c\u5524"
                    val intent = Intent()
                    intent.data = uri.toUri()
                    context.startActivity(intent)
                } catch (ignore: Exception) {
                }
            }
            "com.google.android.apps.maps" -> {
                // The coordinates after q with the name in brackets give a labelled pin;
                // setPackage limits the intent to that app.
                val uri = "geo:0,0?q=${latLonpoint.latitude},${latLonpoint.longitude}(${Uri.encode(name)})"
                val googleMapIntent = Intent(Intent.ACTION_VIEW, uri.toUri())
                googleMapIntent.setPackage("com.google.android.apps.maps")
                context.startActivity(googleMapIntent)
            }
        }
    }

    override fun onPause() {
        // Paused before super, matching onResume, so the map view stops and restarts along with
        // the fragment.
        requireView().findViewById<TextureMapView>(R.id.mapView).onPause()
        super.onPause()
    }

    override fun onResume() {
        requireView().findViewById<TextureMapView>(R.id.mapView).onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the nullable view because state can be saved after the view has been destroyed.
        view?.findViewById<TextureMapView>(R.id.mapView)?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onSelectionChanged(checkeds: Set<Pair<SessionType, Long>>) {
        // Sends the location once for each selected session; an empty set sends nothing.
        checkeds.forEach { (type, id) ->
            MessageSenderManager.sendLocation(type, id, locationArgs.location)
        }
    }
}
