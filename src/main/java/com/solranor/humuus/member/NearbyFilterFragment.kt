/*
 * Shows a map screen where the user picks nearby-search conditions, and on the done action copies
 * those picks into the repository of its view model before navigating back. The map view gets no
 * lifecycle of its own, so each fragment callback forwards to it: create when the view is created,
 * then resume, pause, save state and destroy. Window insets push the cover view below the status
 * bar and pad the root on the other sides. Location changes and cover clicks are handed to
 * dispatcher objects built from this fragment.
 */
package com.solranor.humuus.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.amap.api.maps.TextureMapView
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.imgs.R
import app.databinding.MapToolbarBinding
import app.listeners.ClickListener
import nearby.MemberViewModel
import nearby.NearbyViewModel
import app.util2.findNavController2

/**
 * 附近人, 筛选地图地址效果等
 */
class NearbyFilterFragment : BaseToolbarFragment() {
    companion object {
        /** Read by the Java click handler of this screen. */
        const val NO_FLAGS = 0
    }


    /**
     * Scoped to this fragment, so unconfirmed picks live only as long as this screen; the layout
     * binds it as its map model.
     */
    private val filterViewModel by viewModels<MemberViewModel>()

    private val sharedViewModel by viewModels<NearbyViewModel>()

    /**
     * The top inset goes on the cover view's margin and not on the root padding, which is why the
     * root's top padding is set to 0; e.g. a 72px status bar gives the cover a 72px top margin.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        val coverView = view?.findViewById<FrameLayout>(R.id.coverView)!!
        val coverParams = coverView.layoutParams as ViewGroup.MarginLayoutParams
        if (insets.hasSystemWindowInsets()) {
            // Only a changed margin requests a toolbar layout, so repeated insets of the same size
            // cause no extra layout passes.
            if (coverParams.topMargin != insets.systemWindowInsetTop) {
                coverParams.topMargin = insets.systemWindowInsetTop
                // 通知高度更新
                view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.requestLayout()
            }
            v.setPadding(
                insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            // Consumed here so child views do not apply the same insets a second time.
            return insets.consumeSystemWindowInsets()
        }
        return insets
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = MapToolbarBinding.inflate(inflater, container, false)
        binding.mapModel = filterViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the map lifecycle begun in onViewCreated.
        view?.findViewById<TextureMapView>(R.id.mapView)!!.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.doneAction) {
            // 把筛选条件写回共享的筛选状态, 并标记为已修改
            val filter = filterViewModel
            filter.getRepository().location.value = filter.mapLocation.value
            filter.getRepository().filter.value = filter.selectedItem.value
            filter.getRepository().keyword.value = filter.selectedTag.value
            // The radius receives the selected index, not a distance.
            filter.getRepository().radius.value = filter.selectedIndex.value
            filter.getRepository().active = true
            // The repository values are all written before leaving, so the previous screen finds
            // them already set when it returns.
            findNavController2().navigateUp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<TextureMapView>(R.id.mapView)!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<TextureMapView>(R.id.mapView)!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A safe call, unlike the other map forwards, so nothing is saved when no view exists.
        view?.findViewById<TextureMapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 去掉工具栏标题
        view.findViewById<MaterialToolbar>(R.id.toolbar).title = null
        // Receives the same bundle the map wrote into in onSaveInstanceState, letting it restore
        // its state.
        view.findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstanceState)
        view.findViewById<FrameLayout>(R.id.coverView).setOnClickListener(ClickListener(this))
        // Tied to the view lifecycle, so location updates stop when the view is destroyed.
        filterViewModel.mapLocation.observe(viewLifecycleOwner, ObserverDispatcher(this))
    }
}
