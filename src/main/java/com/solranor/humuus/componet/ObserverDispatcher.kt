/*
 * Acts as a single LiveData Observer for ten unrelated screens: each public constructor stores its
 * target with a fixed kind number, and onChanged switches on that number, casting both the target
 * and the emitted value to the types that kind expects. The value's type is therefore bound to
 * which LiveData the observer is attached to, and a mismatch throws ClassCastException. Handlers
 * work directly on the target's adapters, map, footers, image grid and selection overlay.
 */
package com.solranor.humuus.componet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chat.LongClickDispatcher
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.google.android.flexbox.FlexboxLayout
import com.solranor.humuus.credential.CredentialListFragment
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.member.NearbyFilterFragment
import com.solranor.humuus.post.CommentSheet
import com.solranor.humuus.report.ReportDetailFragment
import com.solranor.humuus.sign.BaseVerificationCodeFragment
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment
import gallery.MediaItemViewHolder
import home.HomeViewModel
import app.imageloader.GlideImageLoader
import app.media.picker.MediaItem
import app.model.PageResult
import app.model.PostBo
import notification.NotificationValue
import app.util2.isDarkMode

class ObserverDispatcher private constructor(
    private val kind: Int,
    private val target: Any
) : Observer<Any?> {
    /**
     * Kind numbers follow constructor order; the last kind, 9, is handled by the else branch.
     */
    constructor(holder: CombinedLiveData) : this(0, holder)
    constructor(fragment: CredentialListFragment) : this(1, fragment)
    constructor(viewModel: HomeViewModel) : this(2, viewModel)
    constructor(fragment: LocationSelectFragment) : this(3, fragment)
    constructor(fragment: NearbyFilterFragment) : this(4, fragment)
    constructor(sheet: CommentSheet) : this(5, sheet)
    constructor(fragment: ReportDetailFragment) : this(6, fragment)
    constructor(fragment: BaseVerificationCodeFragment) : this(7, fragment)
    constructor(fragment: MediaListFragment) : this(8, fragment)
    constructor(holder: MediaItemViewHolder) : this(9, holder)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Stores the new second input, then recomputes from all three; a null combined
                // result leaves the published value untouched.
                val holder = target as CombinedLiveData
                holder.secondValue = value
                val combined = holder.combine(holder.firstValue, value, holder.thirdValue)
                if (combined != null) {
                    holder.value = combined
                }
            }
            1 -> {
                val fragment = target as CredentialListFragment
                // Submits the list first, then attaches the adapter to the recycler view only if
                // none is attached yet, so repeated emissions do not reset it.
                fragment.adapter.submitList(value as List<Nothing>?)
                val view = fragment.view
                if ((view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter == null) {
                    val view1 = fragment.view
                    (view1?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = fragment.adapter
                }
            }
            // Republishes the emitted value on the view model's notificationValue.
            2 -> {
                (target as HomeViewModel).notificationValue.value = value as NotificationValue?
            }
            3 -> {
                (target as LocationSelectFragment).poiAdapter.submitList(value as List<Nothing>?)
            }
            4 -> {
                val fragment = target as NearbyFilterFragment
                val latLng = value as LatLng?
                val view = fragment.view
                // Centres the map on the emitted point at zoom 16 and marks it, then turns off
                // zoom controls and every gesture so the map stays static.
                val map = (view?.findViewById<View>(R.id.mapView) as TextureMapView).map
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f))
                map.addMarker(MarkerOptions().position(latLng))
                val context = fragment.requireContext()
                // night map type in dark mode, normal map type otherwise
                map.setMapType(if (context.isDarkMode()) 3 else 1)
                val uiSettings = map.uiSettings
                uiSettings.setZoomControlsEnabled(false)
                uiSettings.setAllGesturesEnabled(false)
            }
            5 -> {
                val sheet = target as CommentSheet
                // Footer choice: more pages shows the loading footer; no items shows the empty
                // one; exactly one item that is a PostBo is treated like the empty case; otherwise
                // the no-more footer. For example, Success with hasMore false and items [post]
                // shows the empty footer. Any non-Success result shows the failed footer, and its
                // items are still submitted.
                val result = value as PageResult<Any>
                if (result is PageResult.Success<Any>) {
                    if (result.hasMore) {
                        sheet.adapter.showLoadingFooter()
                    } else if (result.items.isEmpty()) {
                        sheet.adapter.showEmptyFooter()
                    } else if (result.items.size == 1 && result.items[0] is PostBo) {
                        sheet.adapter.showEmptyFooter()
                    } else {
                        sheet.adapter.showNoMoreFooter()
                    }
                } else {
                    sheet.adapter.showFailedFooter()
                }
                sheet.adapter.submitItems(result.items)
            }
            6 -> {
                val fragment = target as ReportDetailFragment
                val list = value as List<MediaItem>
                fun container() = fragment.view?.findViewById<View>(R.id.imagesContainer) as FlexboxLayout
                // the container holds one extra child after the images
                val diff = list.size - (container().childCount - 1)
                if (diff > 0) {
                    // New image views are inserted at index 0 so the extra child stays last.
                    for (i in 0 until diff) {
                        val imageView = ImageView(fragment.requireContext())
                        imageView.layoutParams = FlexboxLayout.LayoutParams(fragment.imageSize, fragment.imageSize)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        container().addView(imageView, 0)
                    }
                } else if (diff < 0) {
                    for (i in 0 until -diff) {
                        container().removeViewAt(0)
                    }
                }
                // After resizing, the child at list.size is the extra one; it is hidden when the
                // list holds nine items and shown otherwise.
                if (list.size == 9) {
                    container().getChildAt(list.size).visibility = View.GONE
                } else {
                    container().getChildAt(list.size).visibility = View.VISIBLE
                }
                for (index in list.indices) {
                    val item = list[index]
                    val imageView = container().getChildAt(index) as ImageView
                    // Each image gets its own loader with the same radius on all four corners, and
                    // a long-click handler tied to its item.
                    val loader = GlideImageLoader(fragment)
                    loader.setUri(item.uri)
                    loader.setCornerRadii(
                        fragment.cornerRadius(),
                        fragment.cornerRadius(),
                        fragment.cornerRadius(),
                        fragment.cornerRadius()
                    )
                    loader.setPlaceholderRes(R.drawable.humuus_shape_corner_placeholder)
                    loader.into(imageView)
                    imageView.setOnLongClickListener(LongClickDispatcher(fragment, item))
                }
            }
            7 -> {
                (target as BaseVerificationCodeFragment).updateCountDown()
            }
            8 -> {
                val fragment = target as MediaListFragment
                // Rebuilds the spinner adapter from the emitted list on each change and makes the
                // fragment its selection listener.
                val adapter = ArrayAdapter(fragment.requireContext(), R.layout.humuus_spinner, value as List<Any?>)
                fragment.binding.spinner.adapter = adapter
                fragment.binding.spinner.onItemSelectedListener = fragment
            }
            else -> {
                val holder = target as MediaItemViewHolder
                // The overlay is set when the holder is disabled, or when neither the emitted
                // value nor holder.selected is true; a null value counts as not selected.
                // Otherwise the background is cleared to null.
                val selected = value as Boolean?
                val root = holder.binding.root
                var drawable: ColorDrawable? = null
                if (holder.disabled) {
                    drawable = ColorDrawable(Color.parseColor("#aaffffff"))
                } else if (selected != true && !holder.selected) {
                    drawable = ColorDrawable(Color.parseColor("#aaffffff"))
                }
                root.background = drawable
            }
        }
    }
}
