/*
 * Lets the user pick a place on an AMap map and hands it back through a view model shared with the
 * previous navigation destination. Once the view exists, the map is set up and location permission
 * is requested; granted access turns on the my-location layer, while a refusal pins a marker at
 * the camera centre and searches around it. Nearby results fill the list, and expanding the search
 * action hides the map and swaps the result observers for input-tip observers until the action
 * collapses. The done action sends the first checked item as a LocationBo event and pops back.
 */
package com.solranor.humuus.location

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import app.account.ActionClickListener
import app.account.LiveDataObserver
import app.account.LoadingObserver
import app.account.ObserverDispatcher2
import app.account.SwitchingObserver
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.chat.FragmentObserver
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.isDarkMode
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.solranor.humuus.App
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R
import app.databinding.ImageViewBinding
import app.databinding.MapVisibilityBinding
import kotlinx.android.synthetic.main.humuus_location_select_frag.*
import kotlinx.coroutines.launch
import location2.LocationSelectViewModel
import location2.LocationSelectViewModel.LocationItem
import location2.MapTouchListener
import location2.MoveInterpolator
import location2.MyLocationListener
import app.api.ShortFlag

class LocationSelectFragment : BaseToolbarFragment(), SearchView.OnQueryTextListener {
    lateinit var binding: MapVisibilityBinding
    /**
     * Scoped to the previous back stack entry, so the screen that opened this one sees the same
     * poiResults and locationEvent; the `!!` throws if there is no previous entry.
     */
    val viewModel: LocationSelectViewModel by viewModels({
        findNavController2().previousBackStackEntry!!
    })

    /**
     * Both are assigned in onActivityCreated, where the marker is reset to null; only
     * initMapCenter creates a new marker.
     */
    var map: AMap? = null
    var centerMarker: Marker? = null
    @JvmField
    val poiAdapter = PoiAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapVisibilityBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }


    /**
     * The camera always moves; the marker hop runs only when both the marker and the map exist, so
     * before initMapCenter this only recentres the map.
     */
    fun animateToPoint(point: LatLonPoint) {
        map?.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(point.latitude, point.longitude)))
        val marker = centerMarker ?: return
        val map = map ?: return
        var pixels = map.projection.toScreenLocation(marker.position)
        // Screen y grows downward, so subtracting lifts the target; if dpToPx returns 150 for 50dp
        // and the marker sits at y=800, the animation aims at y=650.
        pixels.y -= requireContext().dpToPx(50f)
        val position = map.projection.fromScreenLocation(pixels)
        val translateAnimation = TranslateAnimation(position)
        translateAnimation.setInterpolator(MoveInterpolator)
        translateAnimation.setDuration(600)
        marker.setAnimation(translateAnimation)
        marker.startAnimation()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The MapView gets its own onCreate here, and the lifecycle overrides below forward pause,
        // resume, destroy and save-state, so the map follows the fragment.
        mapView.onCreate(savedInstanceState)
        // The AMap is taken from the current mapView each time the view is created.
        val aMap = mapView.map.also { map = it; centerMarker = null }!!
        aMap.apply {
            // Dark mode picks the night map style; the starting zoom is 16, the same value the
            // done action falls back to.
            mapType = if (requireContext().isDarkMode()) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL
            moveCamera(CameraUpdateFactory.zoomTo(16f))

        }
        val warning = requireContext().getString(R.string.humuus_permission_for_location_description)
        val setting = requireContext().getString(R.string.humuus_permission_for_location)
        viewModel.viewModelScope.launch {
            // askPermission suspends until it can report whether the location permissions were
            // granted, and the branch below chooses how the map gets its first position.
            val granted = viewModel.askPermission(
                warning,
                false,
                setting,
                *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
            if (granted) {
                val myLocationStyle: MyLocationStyle = MyLocationStyle()
                // Locates and repeats every 2000 ms, with the accuracy circle fill and stroke made
                // transparent; MyLocationListener receives each fix.
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
                myLocationStyle.interval(2000)
                myLocationStyle.radiusFillColor(Color.TRANSPARENT)
                myLocationStyle.strokeColor(Color.TRANSPARENT)
                aMap.setMyLocationStyle(myLocationStyle)
                aMap.isMyLocationEnabled = true // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层
                aMap.setOnMyLocationChangeListener(MyLocationListener(this@LocationSelectFragment))
            } else {
                // set center
                val target = aMap.cameraPosition.target
                // The target is read before initMapCenter adds the marker, so the marker, the
                // animation and the nearby search all start from the current camera centre.
                val point = LatLonPoint(target.latitude, target.longitude)
                initMapCenter()
                animateToPoint(point)

                viewModel.searchNearby(point)
            }

        }

        poiList.layoutManager = LinearLayoutManager(requireContext())

        // These observer types differ from the ones reattached when the search action collapses,
        // so the list can be driven by different observers before and after a search.
        viewModel.poiResults.observe(viewLifecycleOwner, SwitchingObserver(this@LocationSelectFragment))
        viewModel.idle.observe(viewLifecycleOwner, FragmentObserver(this@LocationSelectFragment))

        poiList.adapter = poiAdapter
        viewModel.pointEvent.observe(viewLifecycleOwner, SingleEventObserver {
            animateToPoint(it)
        })
    }

    /**
     * Anchoring at (0.5, 0.5) and placing by pixels at the camera target's screen point keeps the
     * marker over the map centre as the map pans; z-index 1 lifts it above other overlays, and the
     * touch listener gets both the map and this fragment.
     */
    internal fun initMapCenter() {
        val aMap = map ?: return
        val cameraPosition = aMap.cameraPosition.target
        val screenPosition = aMap.projection.toScreenLocation(cameraPosition)
        centerMarker = aMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f))
        centerMarker?.setPositionByPixels(screenPosition.x, screenPosition.y)
        centerMarker?.setZIndex(1f)
        aMap.setOnMapTouchListener(MapTouchListener(aMap, this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_search_done, menu)
        val item = menu.findItem(R.id.searchAction)
        val searchView = item?.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Hiding the map and dropping the poiResults and idle observers keeps nearby results
            // from reaching the list while tips are shown.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                mapView.visibility = View.GONE
                viewModel.poiResults.removeObservers(viewLifecycleOwner)
                viewModel.idle.removeObservers(viewLifecycleOwner)
                viewModel.tipResults.observe(viewLifecycleOwner, ObserverDispatcher2(this@LocationSelectFragment))
                viewModel.loading.observe(viewLifecycleOwner, LoadingObserver(this@LocationSelectFragment))
                return true
            }


            // Undoes the expand step: the map returns, the tip and loading observers go, and
            // nearby results are observed again.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                mapView.visibility = View.VISIBLE
                viewModel.loading.removeObservers(viewLifecycleOwner)
                viewModel.tipResults.removeObservers(viewLifecycleOwner)
                viewModel.poiResults.observe(viewLifecycleOwner, ObserverDispatcher(this@LocationSelectFragment))
                viewModel.idle.observe(viewLifecycleOwner, LiveDataObserver(this@LocationSelectFragment))
                return true
            }


        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()

    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * Any other item goes to the base class; the done action is always reported as handled, even
     * when nothing is checked and the screen stays open.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.doneAction -> {
                val map: AMap? = map
                val position = map?.cameraPosition
                // Falls back to 16 when the map is missing, and toInt truncates, so a zoom of 16.7
                // is sent as 16.
                val level = position?.zoom ?: 16f
                // Only the first checked item counts, so if several are checked the later ones are
                // ignored.
                val selected = viewModel.poiItems.firstOrNull { it.checked }
                val success = if (selected == null) {
                    false
                } else {
                    // The constructor takes longitude before latitude, so the two are passed in
                    // that order.
                    val location = LocationBo(
                        "",
                        ShortFlag.ShortFlagOne,
                        selected.poiId,
                        selected.latLonPoint.longitude,
                        selected.latLonPoint.latitude,
                        selected.title,
                        null,
                        level.toInt(),
                        null
                    )
                    // The value is set before popBackStack, so the previous destination can read
                    // it from the shared view model once it returns.
                    viewModel.locationEvent.value = SingleEvent(location)
                    true
                }
                if (success) {
                    findNavController2().popBackStack()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Null or empty text sends no request; loading is set to true only when it is exactly false,
     * so a null value is left as it is.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            if (newText.isNotEmpty()) {
                if (viewModel.loading.value == false) {
                    viewModel.loading.value = true
                }
                val query = InputtipsQuery(newText, viewModel.cityName)
                // The city name is only a preference here, since results are not limited to it;
                // the view model's category filters the type.
                query.setCityLimit(false)
                query.setType(viewModel.category)
                // One Inputtips instance is kept on the view model and reused, with each keystroke
                // replacing its query; the view model is its listener and receives the async
                // result.
                val inputtips = viewModel.inputTips ?: Inputtips(App.instance, query)
                viewModel.inputTips = inputtips
                inputtips.setQuery(query)
                viewModel.inputTips?.setInputtipsListener(viewModel)
                viewModel.inputTips?.requestInputtipsAsyn()
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView itself, because tips already
        // arrive on every text change.
        return false

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check avoids touching mapView when the fragment's view is gone, since the synthetic
        // lookup needs a view.
        if (view != null) mapView.onSaveInstanceState(outState)
    }

    /**
     * Items count as the same place when both poiId and title match, and data-class equality
     * decides whether a row needs rebinding.
     */
    inner class PoiAdapter :
        ListAdapter<LocationSelectViewModel.LocationItem, BindingViewHolder<ImageViewBinding>>(object :
            DiffUtil.ItemCallback<LocationSelectViewModel.LocationItem>() {
            // Details of the differences between the old and new data
            override fun areItemsTheSame(
                oldItem: LocationItem,
                newItem: LocationItem
            ): Boolean = oldItem.poiId == newItem.poiId && oldItem.title == newItem.title

            override fun areContentsTheSame(
                oldItem: LocationSelectViewModel.LocationItem,
                newItem: LocationSelectViewModel.LocationItem
            ) = oldItem == newItem

        }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ImageViewBinding> {
            return BindingViewHolder(
                ImageViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: BindingViewHolder<ImageViewBinding>, position: Int) {
            val item = getItem(position)
            // The whole LocationItem goes to the layout, and executePendingBindings applies it at
            // once so the row is correct before it is drawn.
            holder.binding.state = item
            holder.binding.executePendingBindings()
            // A new click listener is set on each bind, holding this adapter, the holder and the
            // fragment.
            holder.binding.root.setOnClickListener(
                ActionClickListener(this, holder, this@LocationSelectFragment)
            )
        }

    }

    companion object {
        const val zero = 0
    }
}
