/*
 * Picks the second coordinate when it is non-null, otherwise the first.
 */
package nearby

import com.amap.api.maps.model.LatLng

object LatLngMerger : Function2<LatLng?, LatLng?, LatLng?> {
	override operator fun invoke(a: LatLng?, b: LatLng?): LatLng? {
		return b ?: a
	}
}
