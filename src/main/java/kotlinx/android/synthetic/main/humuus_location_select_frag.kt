/*
 * The views of layout humuus_location_select_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_location_select_frag

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.TextureMapView
import com.solranor.imgs.R

val Fragment.mapView: TextureMapView get() = requireView().findViewById(R.id.mapView)
val Fragment.poiList: RecyclerView get() = requireView().findViewById(R.id.poiList)
