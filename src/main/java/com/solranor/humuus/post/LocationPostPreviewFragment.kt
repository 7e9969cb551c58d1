/*
 * Shows a fixed map of one location, taken from the navigation arguments, above a list of posts,
 * and opens a post when one in the list is selected. The view is inflated into a data binding in
 * onCreateView, the map is set up in onViewCreated, and the list is wired in onActivityCreated, so
 * the binding exists before setupRecycler uses it. The map view's own lifecycle calls are
 * forwarded from the fragment's onResume, onPause, onDestroyView and onSaveInstanceState.
 */
package com.solranor.humuus.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import app.databinding.MapPageBinding
import app.post.FragmentPostList
import app.post.LocationPostDirections
import app.post.LocationPostPreviewFragmentArgs
import app.post.LocationPostPreviewViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.isDarkMode
import app.util2.resolveAttrData

class LocationPostPreviewFragment : BaseToolbarFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: MapPageBinding

    private val navArgs by navArgs<LocationPostPreviewFragmentArgs>()

    /**
     * Supplies the post list behaviour; its view model is created lazily, so navArgs are read only
     * when getViewModel is first called.
     */
    private val viewModelHolder = object : FragmentPostList(this) {

        private val viewModelLazy = this@LocationPostPreviewFragment.viewModels<LocationPostPreviewViewModel> {
            LambdaViewModelFactory(this@LocationPostPreviewFragment) {
                // The factory runs only when no view model exists yet, and passes it the location
                // from the navigation arguments.
                LocationPostPreviewViewModel(navArgs.location)
            }
        }

        override fun getViewModel(): LocationPostPreviewViewModel = viewModelLazy.value

        override fun setupRecycler(savedInstanceState: Bundle?) {
            super.setupRecycler(savedInstanceState)
            binding.setViewModel(getViewModel())
            binding.lifecycleOwner = viewLifecycleOwner
            // Each selected position navigates to the location post screen with that position and
            // the location's ID.
            getViewModel().selectedIndexData.observe(
                viewLifecycleOwner,
                SingleEventObserver { position ->
                    val location = navArgs.location
                    findNavController2().navigate(
                        LocationPostDirections(
                            position,
                            location.locationID
                        )
                    )
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapPageBinding.inflate(inflater)
        return binding.root
    }

    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        // The toolbar takes the top system inset as its margin while the root gets only left,
        // right and bottom padding, so the top of the page is not padded and only the toolbar is
        // pushed down.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).layoutParams
            .let { it as ViewGroup.MarginLayoutParams }
            .topMargin = insets.getSystemWindowInsetTop()

        v.setPadding(
            insets.getSystemWindowInsetLeft(),
            0,
            insets.getSystemWindowInsetRight(),
            insets.getSystemWindowInsetBottom()
        )

        // Returns the insets with the system window part set to zero, so views further down do not
        // apply them a second time.
        return insets.consumeSystemWindowInsets()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModelHolder.setupRecycler(savedInstanceState)
        // Hides the title; the safe call skips this when there is no action bar.
        getActionBarSafe()?.setDisplayShowTitleEnabled(false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setBackgroundColor(
                requireContext().resolveAttrData(android.R.attr.colorBackground)
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view has to receive onCreate with the saved state before its map is used below.
        requireView().findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstanceState)
        // The night map type follows dark mode and is chosen again each time the view is created.
        requireView().findViewById<TextureMapView>(R.id.mapView).map.mapType =
            if (requireContext().isDarkMode()) AMap.MAP_TYPE_NIGHT else AMap.MAP_TYPE_NORMAL

        // The camera is set only on first creation; marker and disabled gestures are set every time.
        run {
            val location = navArgs.location
            requireView().findViewById<TextureMapView>(R.id.mapView).map.let {
                val ll = LatLng(location.lat, location.long)
                if (savedInstanceState == null) {
                    it.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16f))
                }
                it.addMarker(MarkerOptions().position(ll))
                it.uiSettings.run {
                    setZoomControlsEnabled(false)
                    // With gestures and zoom controls off, the user cannot move the camera away
                    // from the point set at zoom level 16.
                    setAllGesturesEnabled(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextureMapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextureMapView>(R.id.mapView).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<TextureMapView>(R.id.mapView).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the nullable view because state can be saved when there is no view, and requireView
        // would throw in that case.
        view?.findViewById<TextureMapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

}
